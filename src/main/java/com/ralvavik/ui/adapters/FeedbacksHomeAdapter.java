/*
 * Binds a list of feedback entries to home-screen cards, each showing the reviewer's name, a
 * relative creation time, a star rating, HTML-rendered feedback text and a divider. The list comes
 * in through setModels and is read directly by getItemCount and onBindViewHolder, so it has to be
 * set before the RecyclerView asks for items. Each bind parses the server timestamp as UTC and
 * prints it relative to now with PrettyTime.
 */
package com.ralvavik.ui.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.R;
import com.ralvavik.network.models.FeedbackModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

public class FeedbacksHomeAdapter extends RecyclerView.Adapter<FeedbacksHomeAdapter.ViewHolder> {

    private Context context;
    /**
     * Supplied by setModels, which stores the caller's list reference, so changes the caller makes
     * to that list are the ones the adapter reads.
     */
    private ArrayList<FeedbackModel> models;


    public FeedbacksHomeAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<FeedbackModel> getModels() {
        return models;
    }

    public void setModels(ArrayList<FeedbackModel> models) {
        this.models = models;
    }

    @Override
    public FeedbacksHomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_feedback_home, parent, false);
        return new FeedbacksHomeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbacksHomeAdapter.ViewHolder holder, int position) {

        DateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy  hh:mm", Locale.US);
        // Server timestamps are expected in 24-hour "yyyy-MM-dd HH:mm:ss" form in UTC, e.g.
        // "2020-03-01 14:05:00". Locale.US keeps parsing independent of the device language.
        DateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Raw created_at string taken from the nested date object; whether it parses decides what
        // the date line shows.
        String date = models.get(position).getCreated_at().getDate();

        try {
            Date parsedDate = parser.parse(date);

            String output = dateFormat.format(parsedDate);
            // shown as relative time, e.g. "2 days ago"
            PrettyTime prettyTime = new PrettyTime(new Locale("en"));
            holder.date.setText(prettyTime.format(parsedDate));

        } catch (ParseException pe) {
            pe.printStackTrace();
            // A bad timestamp blanks the date instead of leaving the text this recycled holder
            // showed for an earlier row.
            holder.date.setText("");
        }

        holder.name.setText(models.get(position).getUser_name());
        // The rate arrives as a string, e.g. "4.5" gives four and a half stars; a non-numeric
        // value makes Float.parseFloat throw NumberFormatException.
        holder.rating_bar.setRating(Float.parseFloat(models.get(position).getRate()));
        // Html.fromHtml turns markup in the description into styled text rather than showing the
        // tags.
        holder.text.setText(Html.fromHtml(models.get(position).getFeedback().getDescription()));

        // Only the last row drops its divider; both branches set visibility because a recycled
        // holder may carry the other state.
        if (position == models.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {

        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView date;
        RatingBar rating_bar;
        TextView text;
        View divider;


        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            date = itemView.findViewById(R.id.date);
            rating_bar = itemView.findViewById(R.id.rating_bar);
            text = itemView.findViewById(R.id.text);
            divider = itemView.findViewById(R.id.divider);

        }

    }
}
