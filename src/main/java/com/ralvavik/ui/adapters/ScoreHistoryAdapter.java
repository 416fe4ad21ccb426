/*
 * Binds each MyQuizModel in the public models list into a card_score_history row. A row shows the
 * package name, percentage score, topic, a formatted and relative date, and a pass or fail
 * verdict. Tapping a row builds a review path from the entry's topic type and opens
 * ExamReviewFragment through replaceFragment, which needs the adapter's Context to be a
 * HomeActivity. The row count is simply the size of models, so the adapter must be notified after
 * that list changes for the rows to update.
 */
package com.ralvavik.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.R;
import com.ralvavik.network.models.MyQuizModel;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.home.ExamReviewFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

public class ScoreHistoryAdapter extends RecyclerView.Adapter<ScoreHistoryAdapter.ViewHolder> {
    private Context context;
    /**
     * Read by position in onBindViewHolder and sized in getItemCount. It starts empty, so a new
     * adapter shows no rows until entries are added.
     */
    public ArrayList<MyQuizModel> models = new ArrayList<>();
    private String package_id = "";
    /**
     * Stays empty unless the three-argument constructor is used. On a row click it is forwarded as
     * the package name argument of ExamReviewFragment.newInstance.
     */
    private String package_name = "";

    public ScoreHistoryAdapter(Context context) {
        this.context = context;
    }

    public ScoreHistoryAdapter(Context context, String package_id, String package_name) {
        this.context = context;
        this.package_id = package_id;
        this.package_name = package_name;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_score_history, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.package_name.setText(models.get(position).getPackage_name());
        // The score value is appended to the "% Correct" suffix without any rounding or
        // formatting.
        holder.score.setText(models.get(position).getScore() + "% Correct");
        holder.topic_name.setText(models.get(position).getTopic_name());

        // Input is a 24-hour "yyyy-MM-dd HH:mm:ss" string in UTC. Output is in the device's time
        // zone on a 12-hour clock with an AM/PM marker, and PrettyTime's relative text is appended
        // after two spaces.
        DateFormat outputFormat = new SimpleDateFormat("MMM dd,yyyy  hh:mm a", Locale.US);
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String inputText = models.get(position).getUpdated_at().getDate();
        // If the text does not match the input pattern, the stack trace is printed and the date
        // view is cleared.
        try {
            Date date = inputFormat.parse(inputText);
            String outputText = outputFormat.format(date);
            PrettyTime prettyTime = new PrettyTime(new Locale("en"));
            holder.date.setText(outputText + "  " + prettyTime.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.date.setText("");
        }
        // 75 is an inclusive pass mark. A score of exactly 75 shows "Success!" in dark green,
        // while 74.9 shows the failure text in red.
        if (models.get(position).getScore() >= 75f) {
            holder.result.setText("Success!");
            holder.result.setTextColor(context.getResources().getColor(R.color.darkGreen));
        } else {
            holder.result.setText("Sorry You Failed!");
            holder.result.setTextColor(context.getResources().getColor(R.color.red));
        }
        // The listener captures the position given to this bind call and reads models at that
        // index again when the row is clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Path is built as "<prefix>/<package id>/<topic id>" from the stored topic
                // ("chapter", "process_group" or "project_type"). Any other value leaves path empty.
                String path = "";
                if (models.get(position).getTopic().equals("chapter")) {
                    path = "bychapter/" + models.get(position).getPacakge_id() + "/" + models.get(position).getTopic_id();
                } else if (models.get(position).getTopic().equals("process_group")) {
                    path = "byprocess/" + models.get(position).getPacakge_id() + "/" + models.get(position).getTopic_id();
                } else if (models.get(position).getTopic().equals("project_type")) {
                    path = "exam/" + models.get(position).getPacakge_id() + "/" + models.get(position).getTopic_id();
                }
                // Each argument is concatenated onto "", so a null value reaches the fragment as
                // the text "null" rather than as a null reference. The topic is passed twice, as
                // the third and the last argument.
                replaceFragment(ExamReviewFragment.newInstance(true, true, "" + path, "" + models.get(position).getTopic_id(), "" + models.get(position).getTopic(),
                        "" + models.get(position).getPacakge_id(), "" + package_name, "" + models.get(position).getTopic()));
            }
        });

        // Set on every bind, so a recycled row always shows the review view regardless of its
        // earlier state.
        holder.review_questions.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the fragment on top of R.id.container using the HomeActivity's support FragmentManager.
     * Using add rather than replace keeps the current fragment in the container beneath the new
     * one. The cast throws ClassCastException if context is any other type.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = ((HomeActivity) context).getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The four animations are enter and exit, followed by the pop-enter and pop-exit pair
            // that runs when this transaction is reversed from the back stack.
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
            Fragment currentFragment = fragmentManager.findFragmentById(R.id.container);
            // If the fragment already in the container has the same class as the new one, the add
            // is committed without a back stack entry, so Back does not undo it. Otherwise the add
            // is recorded, and Back removes the new fragment again.
            if (currentFragment != null && currentFragment.getClass().equals(fragment.getClass())) {
                fragmentTransaction.add(R.id.container, fragment).commit();
            } else {
                fragmentTransaction.add(R.id.container, fragment).addToBackStack(null).commit();
            }
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Looks up each card_score_history view by id once, when the holder is created, so that
     * binding does not have to search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView package_name;
        TextView score;
        TextView topic_name;
        TextView date;
        TextView result;
        TextView review_questions;

        ViewHolder(View itemView) {
            super(itemView);
            package_name = itemView.findViewById(R.id.package_name);
            score = itemView.findViewById(R.id.score);
            topic_name = itemView.findViewById(R.id.topic_name);
            date = itemView.findViewById(R.id.date);
            result = itemView.findViewById(R.id.result);
            review_questions = itemView.findViewById(R.id.review_questions);
        }
    }
}
