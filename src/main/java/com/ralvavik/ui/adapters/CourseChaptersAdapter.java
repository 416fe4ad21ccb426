/*
 * Shows a course's chapters, each titled with its lecture count. Tapping a chapter that has videos
 * opens ChapterVideosBottomSheetFragment for it, passing the chapter and the package as Gson JSON
 * plus the isOwn flag. The sheet is shown through the host activity's fragment manager. The host
 * is CourseOwnDetailsActivity, with HomeActivity as the fallback. The models list and
 * packageOwnModel are public fields that the caller assigns.
 */
package com.ralvavik.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralvavik.R;
import com.ralvavik.network.models.PackageOwnModel;
import com.ralvavik.network.models.PackageSubModel;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.home.ChapterVideosBottomSheetFragment;
import com.ralvavik.ui.fragments.home.CourseOwnDetailsActivity;

import java.util.ArrayList;

public class CourseChaptersAdapter extends RecyclerView.Adapter<CourseChaptersAdapter.ViewHolder> {
    /**
     * Must be assigned before the adapter is attached, because getItemCount and binding read it
     * directly.
     */
    public ArrayList<PackageSubModel> models;
    public PackageOwnModel packageOwnModel;
    /**
     * Set only in the constructor and forwarded to each bottom sheet, where it decides between
     * playing a video and opening a preview.
     */
    private boolean isOwn = false;
    private Context context;

    public CourseChaptersAdapter(Context context,boolean isOwn) {
        this.isOwn=isOwn;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_course_chapters, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // For a chapter named "Intro" with 3 videos the title reads "Intro (3 Lecture ) ", and the
        // duration line repeats "(3 Lecture ) ".
        holder.title.setText(models.get(position).getName() + " (" +
                models.get(position).getVideos().size() + " Lecture ) ");

        holder.video_duration.setText("(" +
                models.get(position).getVideos().size() + " Lecture ) ");

        holder.download.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chapters with no videos ignore taps, so an empty bottom sheet is never opened.
                if (!models.get(position).getVideos().isEmpty()) {
                    Gson gson = new Gson();
                    String chapterJson = gson.toJson(models.get(position));
                    String packageJson = gson.toJson(packageOwnModel);
                    // The chapter's position is passed as its index, and the JSON strings let the
                    // sheet rebuild the models from its arguments.
                    ChapterVideosBottomSheetFragment bottomSheet = ChapterVideosBottomSheetFragment.newInstance(
                            position,
                            chapterJson,
                            packageJson,
                            isOwn);
                    // the adapter is hosted either by CourseOwnDetailsActivity or by HomeActivity
                    try {
                        // If the context is not a CourseOwnDetailsActivity the cast throws, and
                        // the catch retries with HomeActivity; any other context makes the second
                        // cast throw out of the click handler.
                        bottomSheet.show(((CourseOwnDetailsActivity) context).getSupportFragmentManager(), bottomSheet.getTag());
                    } catch (Exception e) {
                        bottomSheet.show(((HomeActivity) context).getSupportFragmentManager(), bottomSheet.getTag());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView download;
        TextView title, video_duration;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            download = itemView.findViewById(R.id.download);
            video_duration = itemView.findViewById(R.id.video_duration);

        }
    }


}
