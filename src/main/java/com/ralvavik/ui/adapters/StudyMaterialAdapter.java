package com.ralvavik.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralvavik.R;
import com.ralvavik.network.models.MaterialOuterModel;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.home.StudyMaterialsInnerFragment;

import java.util.ArrayList;

/**
 * Lists study material courses with the number of materials each holds. A tapped course opens
 * StudyMaterialsInnerFragment with that course's JSON.
 */
public class StudyMaterialAdapter extends RecyclerView.Adapter<StudyMaterialAdapter.ViewHolder> {

    private Context context;

    private ArrayList<MaterialOuterModel> models;

    /**
     * The list is kept by reference, not copied. The context must be a HomeActivity, since a tap
     * swaps its container.
     */
    public StudyMaterialAdapter(Context context, ArrayList<MaterialOuterModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_study_material, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        MaterialOuterModel model = models.get(position);
        holder.name.setText(model.getCourse().getName());
        int count = model.getMaterials().size();
        holder.number.setText(count + (count == 1 ? " material" : " materials"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(StudyMaterialsInnerFragment.newInstance(new Gson().toJson(models.get(position))));
            }
        });
    }

    /**
     * Replaces HomeActivity's R.id.container and adds the change to the back stack, so Back
     * returns to the course list.
     */
    private void replaceFragment(StudyMaterialsInnerFragment fragment) {
        FragmentManager fragmentManager = ((HomeActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        transaction.replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView number;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            number = itemView.findViewById(R.id.number);
        }
    }
}
