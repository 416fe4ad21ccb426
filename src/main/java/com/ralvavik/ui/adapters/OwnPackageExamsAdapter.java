/*
 * Shows a package's exams as cards with a name and a "QNM : " question count, and opens a screen
 * for an exam when its order button is tapped. Callers fill the public packageExamModels list, and
 * setExam_type supplies the type that the tap handler compares. A tap reads exam_type, package_id
 * and package_name from the adapter: for "exam" it opens QuizTimeLineFragment with a built path,
 * and for any other type it opens PackageItemFragment. Both screens go through replaceFragment,
 * which swaps them into the HomeActivity container.
 */
package com.ralvavik.ui.adapters;

import android.content.Context;
import android.util.Log;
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
import com.ralvavik.network.models.PackageSubModel;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.exam_premium.QuizTimeLineFragment;
import com.ralvavik.ui.fragments.home.PackageItemFragment;

import java.util.ArrayList;

public class OwnPackageExamsAdapter extends RecyclerView.Adapter<OwnPackageExamsAdapter.ViewHolder> {

    /**
     * The adapter creates this list empty and callers add items to it directly; binding and clicks
     * both read it by position.
     */
    public ArrayList<PackageSubModel> packageExamModels;
    private Context context;
    private String package_id , package_name;
    /**
     * Decides which screen a tap opens; only the exact string "exam" leads to the quiz screen.
     */
    private String exam_type;

    public OwnPackageExamsAdapter(Context context , String package_name , String package_id) {
        this.packageExamModels = new ArrayList<>();
        this.context = context;
        this.package_id = package_id;
        this.package_name = package_name;
    }

    public String getExam_type() {
        return exam_type;
    }

    public void setExam_type(String exam_type) {
        this.exam_type = exam_type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_own_packages, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.name.setText(packageExamModels.get(position).getName());
        // The count is shown with a fixed prefix, e.g. 20 questions gives "QNM : 20".
        holder.questions_number.setText("QNM : " + packageExamModels.get(position).getQuestions_number());
        Log.i("exam_type" , "" + exam_type);

        // The click reads the item at the position this holder was bound with, so the listener is
        // set again on every bind.
        holder.order_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exam_type.equals("exam")){

                    // With exam_type "exam", package_id "12" and exam id 7, the path is
                    // "exam/12/7".
                    String path = exam_type + "/" + package_id + "/" + packageExamModels.get(position).getId();

                    // Arguments are two flags (true, false), then path, exam id, type, package id,
                    // package name and exam name; the "" + prefix turns each into a String, so a
                    // null value becomes the text "null".
                    replaceFragment(QuizTimeLineFragment
                            .newInstance(true , false,
                                    "" + path ,
                                    "" + packageExamModels.get(position).getId(),
                                    "" + exam_type,
                                    "" + package_id,
                                    "" + package_name,
                                    "" + packageExamModels.get(position).getName()));
                }else {
                    if (exam_type.equals("bychapter")){
                        String path = exam_type + "/" + package_id + "/" + packageExamModels.get(position).getId();
                    }else if (exam_type.equals("byprocess")){
                        String path = exam_type + "/" + package_id + "/" + packageExamModels.get(position).getId();
                    }else if (exam_type.equals("exam")){
                        String path = exam_type + "/" + package_id + "/" + packageExamModels.get(position).getId();
                    }

                    // Non-exam types pass the question count and exam id as Strings, together with
                    // the type, package id, package name and exam name.
                    replaceFragment(PackageItemFragment.newInstance(packageExamModels.get(position).getQuestions_number() + "",
                            exam_type,
                            package_id , package_name, packageExamModels.get(position).getId() + "",packageExamModels.get(position).getName()));
                }
            }
        });
    }

    /**
     * Casts the stored context to HomeActivity, so the adapter must be built with that activity;
     * any other Context throws ClassCastException here. The four animations are, in order, enter,
     * exit, pop-enter and pop-exit.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager manager = ((HomeActivity) context).getSupportFragmentManager();
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
            Fragment currentFragment = manager.findFragmentById(R.id.container);
            // When the container already shows a fragment of the same class, e.g. a quiz opened
            // over a quiz, the swap gets no back stack entry, so Back skips it and does not stack
            // copies.
            if (currentFragment != null && currentFragment.getClass().equals(fragment.getClass())) {
                transaction.replace(R.id.container, fragment).commit();
            } else {
                // A different class is recorded on the back stack, so Back returns to the screen
                // that was showing before.
                transaction.replace(R.id.container, fragment).addToBackStack(null).commit();
            }
        }
    }

    @Override
    public int getItemCount() {
        return packageExamModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, questions_number , time , order_now;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            questions_number = itemView.findViewById(R.id.questions_number);
            time = itemView.findViewById(R.id.time);
            order_now = itemView.findViewById(R.id.order_now);
        }
    }
}
