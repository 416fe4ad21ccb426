/*
 * Lists the parts of one exam with a START button each. Tapping a card reports that part's number
 * to the PartClickView set through setPartClickView; tapping START opens QuizTimeLineFragment with
 * a path built from exam type, package id, exam id and, for some types, the part. The exam type,
 * ids and names come in through the constructor and are the same for every row, and
 * replaceFragment swaps the quiz into the HomeActivity container.
 */
package com.ralvavik.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.R;
import com.ralvavik.network.interfaces.PartClickView;
import com.ralvavik.network.models.PartModel;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.exam_premium.QuizTimeLineFragment;

import java.util.ArrayList;

public class PartsAdapter extends RecyclerView.Adapter<PartsAdapter.ViewHolder> {
    /**
     * Created empty and filled by callers; the adapter reads it by position.
     */
    public ArrayList<PartModel> models;
    private Context context;
    private String exam_type , exam_id , package_id;
    private String exam_name, package_name;
    /**
     * Receives the part number of a tapped card; it is called directly, so it is expected to be
     * set before the list can be tapped.
     */
    private PartClickView partClickView;

    /**
     * Note the order: package_name comes before package_id, and id is stored as the exam id.
     */
    public PartsAdapter(Context context, String exam_type, String package_name, String package_id, String id , String exam_name) {

        this.models = new ArrayList<>();
        this.context = context;
        this.exam_type = exam_type;
        this.exam_id = id;
        this.exam_name = exam_name;
        this.package_id = package_id;
        this.package_name = package_name;
    }

    public PartClickView getPartClickView() {
        return partClickView;
    }

    public void setPartClickView(PartClickView partClickView) {
        this.partClickView = partClickView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_parts, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.name.setText(models.get(position).getTitle());
        holder.order_now.setText("START");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the part number is handed on; the listener decides what to do with it.
                partClickView.SelectItem(models.get(position).getPart_number());
            }
        });

        holder.order_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays empty if exam_type is none of the three known values, and an empty path is
                // then passed on.
                String path = "";
                
                if (exam_type.equals("bychapter")){
                    // With package "12", exam "7" and part 3, this gives "bychapter/12/7/3".
                    path = exam_type + "/" + package_id + "/" + exam_id + "/" + models.get(position).getPart_number();
                }else if (exam_type.equals("byprocess")){
                    // The last segment is the literal text "question_number", so every part gives
                    // the same path, e.g. "byprocess/12/7/question_number".
                    path = exam_type + "/" + package_id + "/" + exam_id + "/" + "question_number";
                }else if (exam_type.equals("exam")){
                    // The exam type has no part segment: "exam/12/7".
                    path = exam_type + "/" + package_id + "/" + exam_id;
                }
                
                // Apart from the path, every row passes the same exam id, type, package and exam
                // name; the "" + prefix turns nulls into "null".
                replaceFragment(QuizTimeLineFragment
                        .newInstance(true , false,
                                "" + path , 
                                "" + exam_id ,
                                "" + exam_type , 
                                "" + package_id , 
                                "" + package_name ,
                                "" + exam_name));
            }
        });
    }

    /**
     * Needs HomeActivity as context because of the cast. A quiz opened over a quiz replaces it
     * without a back stack entry; any other swap is recorded so Back returns to this list.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager manager = ((HomeActivity) context).getSupportFragmentManager();
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
            Fragment currentFragment = manager.findFragmentById(R.id.container);
            if (currentFragment != null && currentFragment.getClass().equals(fragment.getClass())) {
                transaction.replace(R.id.container, fragment).commit();
            } else {
                transaction.replace(R.id.container, fragment).addToBackStack(null).commit();
            }
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, order_now;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            order_now = itemView.findViewById(R.id.order_now);
        }
    }
}
