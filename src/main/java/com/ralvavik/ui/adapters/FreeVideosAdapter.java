/*
 * Shows free videos as cards with their title and chapter name, and opens a details screen when a
 * card's download icon is tapped. The public models list is assigned by the caller directly and
 * must be set before the RecyclerView counts items. The tap passes the video's title, Vimeo id and
 * description along as intent extras.
 */
package com.ralvavik.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.R;
import com.ralvavik.network.models.VideoModel;
import com.ralvavik.ui.fragments.home.FreeVideoDetailsFragment;

import java.util.ArrayList;

public class FreeVideosAdapter extends RecyclerView.Adapter<FreeVideosAdapter.ViewHolder> {


    private Context context;
    /**
     * Assigned directly by callers with no copy; getItemCount and the click listener read it as it
     * stands.
     */
    public ArrayList<VideoModel> models;


    public FreeVideosAdapter(Context context) {
        this.context = context;
    }


    @Override
    public FreeVideosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_free_video, parent, false);
        return new FreeVideosAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FreeVideosAdapter.ViewHolder holder, int position) {

        holder.title.setText(models.get(position).getTitle());
        holder.chapter.setText(models.get(position).getChapter().getName());



        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("FreeVideoDetails",models.get(position).getVimeo_id()+"");
                // The keys param1, param2 and param3 carry title, Vimeo id and description; the
                // receiving screen must read the same keys.
                Intent myIntent = new Intent(context, FreeVideoDetailsFragment.class);
                myIntent.putExtra("param1", models.get(position).getTitle());
                myIntent.putExtra("param2", models.get(position).getVimeo_id());
                myIntent.putExtra("param3", models.get(position).getDescription());

                context.startActivity(myIntent);

            }
        });


    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, chapter;
        ImageView download;


        /**
         * Looks up the three views once per holder so each bind can reuse them without searching
         * the layout again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            download = itemView.findViewById(R.id.download);
            chapter = itemView.findViewById(R.id.chapter);

        }
    }
}
