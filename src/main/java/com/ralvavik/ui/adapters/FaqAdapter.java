/*
 * Binds FacModel entries to card_faq rows by setting the question and answer TextViews, which each
 * holder looks up once. Rows have no click handling, and the row count is the list's current size.
 */
package com.ralvavik.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.R;
import com.ralvavik.network.models.FacModel;

import java.util.ArrayList;

/**
 * Lists the FAQ, each row a question with its answer below it.
 */
public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {
    /**
     * Shared with the caller, so entries added there show once the caller notifies this adapter. A
     * null list makes getItemCount throw.
     */
    private ArrayList<FacModel> models;

    /**
     * The list is kept by reference, not copied.
     */
    public FaqAdapter(ArrayList<FacModel> models) {
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_faq, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.question.setText(models.get(position).getQuestion());
        holder.answer.setText(models.get(position).getAnswer());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView question, answer;

        /**
         * Both views are found once per inflated row, so each bind only sets text.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
        }
    }
}
