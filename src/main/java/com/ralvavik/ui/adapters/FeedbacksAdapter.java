/*
 * Binds feedback entries into cards showing the author, a star rating, the HTML description and
 * the age of the entry as relative text. setModels must supply the list before the RecyclerView
 * asks for items, since models starts as null and getItemCount reads its size.
 */
package com.ralvavik.ui.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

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

public class FeedbacksAdapter extends RecyclerView.Adapter<FeedbacksAdapter.ViewHolder> {
    private Context context;
    private ArrayList<FeedbackModel> models;

    public FeedbacksAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<FeedbackModel> getModels() {
        return models;
    }

    public void setModels(ArrayList<FeedbackModel> models) {
        this.models = models;
    }

    @Override
    public FeedbacksAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_feedback, viewGroup, false);
        return new FeedbacksAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FeedbacksAdapter.ViewHolder viewHolder, final int position) {
        DateFormat dateFormat = new SimpleDateFormat(
                "MMM dd,yyyy  hh:mm", Locale.US);

        DateFormat dateFormat_from = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.US);
        // Stored times are read as UTC, so PrettyTime measures the age from the right instant
        // whatever the device's time zone.
        dateFormat_from.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Expected in the form "yyyy-MM-dd HH:mm:ss", in UTC. PrettyTime turns it into relative
        // text such as "3 days ago". If parsing fails, the date view is cleared.
        String start_date = models.get(position).getCreated_at().getDate();

        Date start_date_conv = null;
        try {
            start_date_conv = dateFormat_from.parse(start_date);
            String start_date_time = dateFormat.format(start_date_conv);
            PrettyTime prettyTime = new PrettyTime(new Locale("en"));
            String pretty_time_format = prettyTime.format(start_date_conv);
            viewHolder.date.setText(pretty_time_format);
        } catch (ParseException e) {
            e.printStackTrace();
            viewHolder.date.setText("");
        }
        viewHolder.name.setText(models.get(position).getUser_name());
        // The rate arrives as text; for example, "4.5" gives a rating of 4.5, and text that is not
        // a number throws NumberFormatException.
        viewHolder.rating_bar.setRating(Float.parseFloat(models.get(position).getRate()));
        // The description is parsed as HTML so its markup renders as styled text.
        viewHolder.text.setText(Html.fromHtml(models.get(position).getFeedback().getDescription()));
        // Only the last card hides its divider; the else branch restores the divider on a recycled
        // card that was last.
        if (position == models.size() - 1)
            viewHolder.divider.setVisibility(View.GONE);
        else
            viewHolder.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, date, text;
        RatingBar rating_bar;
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
