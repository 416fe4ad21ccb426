/*
 * Shows reviews as cards with the reviewer's name, a star rating, an HTML description and a
 * relative time such as "3 hours ago". setModels supplies the list, which both binding and
 * getItemCount read. Each bind parses the server's timestamp in UTC and formats it with
 * PrettyTime, and hides the divider under the last card only.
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
import com.ralvavik.network.models.ReviewModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ViewHolder> {
    private Context context;
    /**
     * Holds the very list passed to setModels, not a copy.
     */
    private ArrayList<ReviewModel> models;

    public ReviewsAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<ReviewModel> getModels() {
        return models;
    }

    public void setModels(ArrayList<ReviewModel> models) {
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_feedback, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DateFormat outputFormat = new SimpleDateFormat("MMM dd,yyyy  hh:mm", Locale.US);
        // The server's times are in UTC. The result is then shown as relative text such as
        // "3 hours ago".
        DateFormat utcDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Without this the timestamp would be read in the device's time zone and the relative time
        // would shift by its offset.
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Expected in the "yyyy-MM-dd HH:mm:ss" form; any other form ends in the catch below.
        String utcDate = models.get(position).getCreated_at().getDate();

        try {
            Date inputUtcDate = utcDateFormat.parse(utcDate);
            String outputValue = outputFormat.format(inputUtcDate);

            // PrettyTime measures from the current moment and words the result in English.
            PrettyTime prettyTime = new PrettyTime(new Locale("en"));
            holder.date.setText(prettyTime.format(inputUtcDate));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.date.setText("");
        }

        holder.name.setText(models.get(position).getUser_name());
        // The rate arrives as a String: "4.5" shows 4.5 stars, while non-numeric text throws
        // NumberFormatException, which is not caught here.
        holder.rating_bar.setRating(Float.parseFloat(models.get(position).getRate()));

        // With no description, the text is cleared, since holders are reused.
        if (models.get(position).getRate_description() != null) {
            // Html.fromHtml turns tags in the description into styled text.
            holder.text.setText(Html.fromHtml(models.get(position).getRate_description()));
        } else holder.text.setText("");

        // With 5 reviews only position 4 hides the divider; the else branch restores it, since a
        // holder that showed the last row can be reused higher up.
        if (position == models.size() - 1)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, date, text;
        RatingBar rating_bar;
        View divider;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            date = itemView.findViewById(R.id.date);
            rating_bar = itemView.findViewById(R.id.rating_bar);
            text = itemView.findViewById(R.id.text);
            divider = itemView.findViewById(R.id.divider);

        }
    }
}
