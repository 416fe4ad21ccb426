/*
 * Lists outline rows of an exam timeline, each with its numbered question text, points and score,
 * on alternating backgrounds. Tapping a row passes its position to an OutlineInterface. The
 * timelineModels list starts empty and is public, so the adapter shows nothing until callers fill
 * or replace it.
 */
package com.ralvavik.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.R;
import com.ralvavik.network.models.TimelineModel;
import com.ralvavik.ui.fragments.exam_premium.OutlineInterface;

import java.util.ArrayList;

public class OutlinesAdapter extends RecyclerView.Adapter<OutlinesAdapter.ViewHolder> {

    private Context context;
    public ArrayList<TimelineModel> timelineModels = new ArrayList<>();
    private OutlineInterface outlineInterface;

    public OutlinesAdapter(Context context, OutlineInterface outlineInterface) {
        this.context = context;
        this.outlineInterface = outlineInterface;
    }


    @Override
    public OutlinesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_outline, parent, false);

        return new OutlinesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OutlinesAdapter.ViewHolder holder, int position) {


        // Odd positions (the second, fourth and so on) get the light gray background, even ones
        // the white of the layout again, since holders are reused.
        if (position % 2 != 0) {

            holder.all_view.setBackgroundColor(context.getResources().getColor(R.color.lightGray));

        } else holder.all_view.setBackgroundColor(context.getResources().getColor(R.color.white));
        // Numbering is 1-based, so position 0 reads "1. " followed by the question text.
        holder.question.setText((position + 1) + ". " + timelineModels.get(position).getQuestion());
        // Appending an empty string turns the value into a string, so setText shows it as text.
        holder.points.setText(timelineModels.get(position).getPoints() + "");
        holder.score.setText(timelineModels.get(position).getScore() + "");


        // The whole row is the click target; the position reported is the index bound here, the
        // same one used to read timelineModels.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outlineInterface.onOutlineClick(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return timelineModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView question;
        TextView points;
        TextView score;
        ImageView score_img;

        /**
         * Row container whose background alternates in onBindViewHolder.
         */
        LinearLayout all_view;


        ViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            points = itemView.findViewById(R.id.points);
            score = itemView.findViewById(R.id.score);
            score_img = itemView.findViewById(R.id.score_img);
            all_view = itemView.findViewById(R.id.all_view);
        }
    }
}
