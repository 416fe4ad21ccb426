/*
 * Shows the packages a user owns as cards with name, course, instructor, rating, cover image and
 * lecture progress, and routes taps by content type. Each item pairs package details with user
 * details, and progress compares the user's completed lectures with the package's lecture count.
 * Tapping an exam package ("question") swaps an exam fragment into the host's container through
 * replaceFragment; any other package starts a details activity that receives both detail objects
 * as JSON.
 */
package com.ralvavik.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralvavik.R;
import com.ralvavik.network.models.PackageOwnModelResponse;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.home.CourseOwnDetailsActivity;
import com.ralvavik.ui.fragments.home.OwnPackageDetailExamFragment;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OwnCoursesAdapter extends RecyclerView.Adapter<OwnCoursesAdapter.ViewHolder> {

    private Context context;
    /**
     * Public and filled by callers; starts empty so getItemCount returns zero before data arrives.
     */
    public ArrayList<PackageOwnModelResponse> models = new ArrayList<>();

    public OwnCoursesAdapter(Context context) {
        this.context = context;
    }


    @Override
    public OwnCoursesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_packge_own, parent, false);
        return new OwnCoursesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OwnCoursesAdapter.ViewHolder holder, int position) {


        holder.name.setText(models.get(position).getPackage_details().getName());
        holder.course.setText(models.get(position).getPackage_details().getCourse());
        holder.instractor_name.setText(models.get(position).getPackage_details().getInstructor());
        holder.rating_bar.setRating(models.get(position).getPackage_details().getRate());

        // A package with no lectures shows the raw completed count and an empty bar, so no
        // division by a zero total happens.
        if (models.get(position).getPackage_details().getNumber_of_lectures() == 0) {
            holder.completed_value.setText(models.get(position).getUser_details().getNo_completed_lectures() + "");
            holder.completed_progress.setProgress(0);
        } else {
            // Percent of lectures done, e.g. 3 of 8 gives 37.5, shown as "37.50" and truncated to
            // 37 for the bar; "#0.00" always prints two decimals.
            DecimalFormat df = new DecimalFormat("#0.00");
            double completed = models.get(position).getUser_details().getNo_completed_lectures();
            double total = models.get(position).getPackage_details().getNumber_of_lectures();
            holder.completed_value.setText(df.format((completed / total) * 100));
            holder.completed_progress.setProgress((int) (((completed / total) * 100)));
        }


        // The start prompt appears only when nothing is completed; otherwise the worked-time
        // layout replaces it. Both views are set each time because holders are recycled.
        if (models.get(position).getUser_details().getNo_completed_lectures() == 0) {
            holder.course_worked_time_layout.setVisibility(View.GONE);
            holder.start_course.setVisibility(View.VISIBLE);

        } else {
            holder.course_worked_time_layout.setVisibility(View.VISIBLE);
            holder.start_course.setVisibility(View.GONE);
        }

        // Picasso loads the medium image asynchronously into the holder's ImageView.
        Picasso.get().load(models.get(position).getPackage_details().getImg_medium()).into(holder.img);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Content type "question" marks an exam package; equals is called on the stored
                // value, so it must not be null.
                if (models.get(position).getPackage_details().getContent_type().equals("question")) {
                    replaceFragment(OwnPackageDetailExamFragment.newInstance(models.get(position).getPackage_details().getId() + ""));

                } else {

                    // Non-exam packages open CourseOwnDetailsActivity with the id as a string and
                    // both detail objects serialised by Gson, so the activity has to parse them
                    // back into the same model types.
                    Gson gson = new Gson();
                    String PacakageDetails = gson.toJson(models.get(position).getPackage_details());
                    String PacakageUserDetails = gson.toJson(models.get(position).getUser_details());
                    Intent intent = new Intent(context, CourseOwnDetailsActivity.class);
                    intent.putExtra("package_id", models.get(position).getPackage_details().getId()+"");
                    intent.putExtra("package_details", PacakageDetails);
                    intent.putExtra("package_user_details",PacakageUserDetails);
                    context.startActivity(intent);


                }
            }
        });

    }

    /**
     * Swaps the given fragment into R.id.container of the HomeActivity host with slide animations.
     * If the fragment already there has the same class, the replace is not added to the back
     * stack, so opening another exam package does not pile up entries; otherwise Back returns to
     * the previous fragment. The cast throws ClassCastException when the context is not a
     * HomeActivity.
     */
    public void replaceFragment(Fragment fragment) {

        FragmentManager fragmentManager = ((HomeActivity) context).getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The four animations cover enter and exit, then pop enter and pop exit when Back
            // reverses the transaction.
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);

            Fragment currentFragment = fragmentManager.findFragmentById(R.id.container);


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
        public TextView name,course, completed_value, instractor_name;
        public RatingBar rating_bar;
        LinearLayout course_worked_time_layout;
        TextView start_course;
        public ProgressBar completed_progress;
        public ImageView img;


        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            course_worked_time_layout = itemView.findViewById(R.id.course_worked_time_layout);
            start_course = itemView.findViewById(R.id.start_course);
            img = itemView.findViewById(R.id.img);
            instractor_name = itemView.findViewById(R.id.instractor_name);
            completed_value = itemView.findViewById(R.id.completed_value);
            course = itemView.findViewById(R.id.course);
            completed_progress = itemView.findViewById(R.id.completed_progress);
            rating_bar = itemView.findViewById(R.id.rating_bar);

        }
    }
}
