/*
 * Home-screen version of the owned-packages list: the same cards with progress, rating and image,
 * plus a continue button. Visibility of the worked-time layout, the continue button and the start
 * prompt depends first on content type and then on completed lectures. The continue button and the
 * whole card run the same routing: exam packages ("question") swap an exam fragment into the
 * HomeActivity container, and other packages open a details activity with the package and user
 * details as Gson JSON.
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

public class OwnCoursesHomeAdapter  extends RecyclerView.Adapter<OwnCoursesHomeAdapter.ViewHolder> {

    private Context context;
    /**
     * Public and filled by callers; empty by default so getItemCount is zero until data is
     * assigned.
     */
    public ArrayList<PackageOwnModelResponse> models=new ArrayList<>();

    public OwnCoursesHomeAdapter( Context context) {
        this.context = context;
    }


    @Override
    public OwnCoursesHomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_packge_own_home, parent, false);
        return new OwnCoursesHomeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OwnCoursesHomeAdapter.ViewHolder holder, int position) {


        holder.name.setText(models.get(position).getPackage_details().getName());
        holder.course.setText(models.get(position).getPackage_details().getCourse());
        holder.instractor_name.setText(models.get(position).getPackage_details().getInstructor());
        holder.rating_bar.setRating(models.get(position).getPackage_details().getRate());

        // With zero lectures the card shows the raw completed count with an empty bar and skips
        // the percentage division.
        if (models.get(position).getPackage_details().getNumber_of_lectures() == 0) {
            holder.completed_value.setText(models.get(position).getUser_details().getNo_completed_lectures() + "");
            holder.completed_progress.setProgress(0);
        } else {
            // E.g. 5 completed of 20 gives 25.0, shown as "25.00" with the bar at 25; the cast to
            // int truncates, so 2 of 3 (66.67) fills the bar to 66.
            DecimalFormat df = new DecimalFormat("#0.00");
            double completed = models.get(position).getUser_details().getNo_completed_lectures();
            double total = models.get(position).getPackage_details().getNumber_of_lectures();
            holder.completed_value.setText(df.format((completed / total) * 100));
            holder.completed_progress.setProgress((int) (((completed / total) * 100)));
        }


  // Exam packages ("question") never show the worked-time layout, the continue button or the
  // start prompt, whatever the progress.
  if(models.get(position).getPackage_details().getContent_type().equals("question")){
      holder.course_worked_time_layout.setVisibility(View.GONE);
      holder.continue_course.setVisibility(View.GONE);
      holder.start_course.setVisibility(View.GONE);
 }else{
      // For non-exam packages, zero completed lectures shows only the start prompt, and any
      // progress shows the worked-time layout and the continue button. Each branch sets all three
      // views because holders are recycled.
      if (models.get(position).getUser_details().getNo_completed_lectures() == 0) {
          holder.course_worked_time_layout.setVisibility(View.GONE);
          holder.continue_course.setVisibility(View.GONE);
          holder.start_course.setVisibility(View.VISIBLE);

      } else {
          holder.course_worked_time_layout.setVisibility(View.VISIBLE);
          holder.continue_course.setVisibility(View.VISIBLE);
          holder.start_course.setVisibility(View.GONE);
      }
 }

      // The listener is attached whatever the visibility; a view set to GONE receives no taps, so
      // it fires only for non-exam packages with progress.
      holder.continue_course.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              if (models.get(position).getPackage_details().getContent_type().equals("question")) {
                  replaceFragment(OwnPackageDetailExamFragment.newInstance(models.get(position).getPackage_details().getId() + ""));

              } else {

                  // The extras are the package id as a string plus package and user details
                  // serialised to JSON by Gson; CourseOwnDetailsActivity must read these same
                  // keys.
                  Gson gson = new Gson();
                  String PacakageDetails = gson.toJson(models.get(position).getPackage_details());
                  String PacakageUserDetails = gson.toJson(models.get(position).getUser_details());
                  Intent intent = new Intent(context, CourseOwnDetailsActivity.class);
                  intent.putExtra("package_id", models.get(position).getPackage_details().getId()+"");
                  intent.putExtra("package_user_details", PacakageUserDetails);
                  intent.putExtra("package_details", PacakageDetails);
                  context.startActivity(intent);


              }
          }
      });

            // Picasso fetches the medium image asynchronously and sets it on img when it has
            // loaded.
            Picasso.get().load(models.get(position).getPackage_details().getImg_medium()).into(holder.img);

      // A tap anywhere on the card routes the same way as the continue button, so exam packages,
      // whose buttons are hidden, open through here.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              if (models.get(position).getPackage_details().getContent_type().equals("question")) {
                  replaceFragment(OwnPackageDetailExamFragment.newInstance(models.get(position).getPackage_details().getId() + ""));

              } else {

                  Gson gson = new Gson();
                  String PacakageDetails = gson.toJson(models.get(position).getPackage_details());
                  String PacakageUserDetails = gson.toJson(models.get(position).getUser_details());
                  Intent intent = new Intent(context, CourseOwnDetailsActivity.class);
                  intent.putExtra("package_id", models.get(position).getPackage_details().getId()+"");
                  intent.putExtra("package_user_details", PacakageUserDetails);
                  intent.putExtra("package_details", PacakageDetails);
                  context.startActivity(intent);


              }
          }
      });



    }

    /**
     * Puts the fragment into R.id.container of the HomeActivity host with slide animations. When
     * the current fragment has the same class, the replace skips the back stack so repeated exam
     * screens do not stack up; a different class is pushed so Back returns to it. A context that
     * is not a HomeActivity makes the cast throw.
     */
    public void replaceFragment(Fragment fragment) {

        FragmentManager fragmentManager = ((HomeActivity) context).getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);

            Fragment currentFragment = fragmentManager.findFragmentById(R.id.container);


            // Compares classes, not instances, so any fragment of the same type in the container
            // counts as a match.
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

    /**
     * Holds the looked-up card views; continue_course is the one view this card has beyond those
     * of the owned-courses list card.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name,course, completed_value, instractor_name;
        public RatingBar rating_bar;
        LinearLayout course_worked_time_layout;
        TextView start_course;
        TextView continue_course;

        public ProgressBar completed_progress;
        public ImageView img;


        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            course_worked_time_layout = itemView.findViewById(R.id.course_worked_time_layout);
            start_course = itemView.findViewById(R.id.start_course);
            continue_course = itemView.findViewById(R.id.continue_course);
            img = itemView.findViewById(R.id.img);
            instractor_name = itemView.findViewById(R.id.instractor_name);
            completed_value = itemView.findViewById(R.id.completed_value);
            course = itemView.findViewById(R.id.course);
            completed_progress = itemView.findViewById(R.id.completed_progress);
            rating_bar = itemView.findViewById(R.id.rating_bar);

        }
    }
}
