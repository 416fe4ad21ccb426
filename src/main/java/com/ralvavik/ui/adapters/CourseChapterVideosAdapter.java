/*
 * Lists the videos of one chapter inside ChapterVideosBottomSheetFragment. The video list comes
 * from the chapter model given to the constructor. A tap on a row depends on isOwn: for an owned
 * course the VideoModel is posted on the default EventBus and the sheet is dismissed. Otherwise
 * only videos marked as demo open ChapterVideosPreviewActivity, with the chapter and package
 * passed as Gson JSON, and every other video shows a purchase toast.
 */
package com.ralvavik.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralvavik.R;
import com.ralvavik.network.models.PackageOwnModel;
import com.ralvavik.network.models.PackageSubModel;
import com.ralvavik.network.models.VideoModel;
import com.ralvavik.ui.fragments.home.ChapterVideosBottomSheetFragment;
import com.ralvavik.ui.fragments.home.ChapterVideosPreviewActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CourseChapterVideosAdapter extends RecyclerView.Adapter<CourseChapterVideosAdapter.ViewHolder> {
    public ArrayList<VideoModel> models;
    public PackageSubModel model;
    public Context context;
    /**
     * Sent unchanged to the preview activity as packageIndex; the adapter never uses it for
     * lookups.
     */
    public int packageIndex;
    public PackageOwnModel packageOwnModel;
    /**
     * Starts true, so until setOwn(false) is called every tap posts the video and dismisses the
     * sheet.
     */
    private boolean isOwn = true;
    private ChapterVideosBottomSheetFragment fragment;

    public CourseChapterVideosAdapter(Context context, int packageIndex, PackageSubModel model, PackageOwnModel packageOwnModel, ChapterVideosBottomSheetFragment fragment) {
        this.fragment = fragment;
        this.context = context;
        this.packageIndex = packageIndex;
        this.packageOwnModel = packageOwnModel;
        this.model = model;
        // models is the chapter's own video list, so the rows follow whatever that list holds, and
        // getItemCount reads its size.
        models = model.getVideos();
    }

    public boolean isOwn() {
        return isOwn;
    }

    public void setOwn(boolean own) {
        isOwn = own;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_course_chapter_videos, viewGroup, false);
        return new CourseChapterVideosAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.title.setText(models.get(position).getTitle());
        // The number is 1-based, for example position 2 gives "3", but it is hidden on the next
        // line along with the download icon.
        holder.number.setText(String.valueOf(position + 1));
        holder.number.setVisibility(View.GONE);
        holder.video_duration.setText("Video - " + models.get(position).getDuration());

        holder.download.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when this row was bound, and it picks both the
                // video and the packageSubIndex extra.
                if (isOwn) {
                    EventBus.getDefault().post(models.get(position));
                    fragment.dismiss();
                } else {
                    // Only a demo value of exactly 1 opens the preview; any other value shows the
                    // toast.
                    if (models.get(position).getDemo() == 1) {
                        Gson gson = new Gson();
                        String chapterJson = gson.toJson(model);
                        String packageJson = gson.toJson(packageOwnModel);

                        // The whole chapter and package are serialised to JSON because the Intent
                        // extras carry strings, not the model objects.
                        Intent intent = new Intent(context, ChapterVideosPreviewActivity.class);
                        intent.putExtra("PackageSubModel", chapterJson);
                        intent.putExtra("PackageOwnModel2", packageJson);
                        intent.putExtra("packageIndex", packageIndex);
                        intent.putExtra("packageSubIndex", position);
                        context.startActivity(intent);
                    }else{

                        Toast.makeText(context, "Buy the course to watch this video", Toast.LENGTH_SHORT).show();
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
        TextView title, number, video_duration;

        ViewHolder(View itemView) {
            super(itemView);
            download = itemView.findViewById(R.id.download);
            title = itemView.findViewById(R.id.title);
            number = itemView.findViewById(R.id.number);
            video_duration = itemView.findViewById(R.id.video_duration);
        }
    }

}
