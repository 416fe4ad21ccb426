/*
 * Binds CourseModel entries to card_course rows. Each row shows the model's name, and a tap passes
 * the model's id, turned into text by String.valueOf, to the CourseClickView given at
 * construction. The list is public and is filled from outside, so the row count follows whatever
 * the list holds when RecyclerView next asks after a notify.
 */
package com.ralvavik.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.R;
import com.ralvavik.network.interfaces.CourseClickView;
import com.ralvavik.network.models.CourseModel;

import java.util.ArrayList;

/**
 * Lists courses by name. A tapped course is reported to the CourseClickView with its id as text.
 */
public class CoursesAdapter extends RecyclerView.Adapter<CoursesAdapter.ViewHolder> {
    /**
     * Public and mutable. getItemCount, binding and the tap handler all read it directly, so
     * changes appear only after a notify call.
     */
    public ArrayList<CourseModel> models;
    private CourseClickView courseClickView;

    /**
     * Starts with an empty list; the caller assigns models and then notifies.
     */
    public CoursesAdapter(Context context, CourseClickView courseClickView) {
        this.models = new ArrayList<>();
        this.courseClickView = courseClickView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_course, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.name.setText(models.get(position).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is looked up again at tap time, using the position captured when the
                // row was bound. An id of 7 arrives as "7".
                courseClickView.onCourseSelect(String.valueOf(models.get(position).getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
