/*
 * Lists the title of each MaterialInnerModel in a card_material_inner row. Tapping a row's
 * download icon opens that item's URL in whatever app handles ACTION_VIEW. The number and duration
 * views of the card layout are hidden on every row.
 */
package com.ralvavik.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.R;
import com.ralvavik.network.models.MaterialInnerModel;
import com.ralvavik.utilities.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class StudyMaterialInnerAdapter extends RecyclerView.Adapter<StudyMaterialInnerAdapter.ViewHolder> {

    private Context context;

    /**
     * Holds the caller's list itself rather than a copy, so later changes to it appear once the
     * adapter is notified. getItemCount reads its size.
     */
    public ArrayList<MaterialInnerModel> models;

    public StudyMaterialInnerAdapter(ArrayList<MaterialInnerModel> models, Context context) {
        this.context = context;
        this.models = models;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_material_inner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.title.setText(models.get(position).getTitle());
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.parse does not validate the text. If no installed app can handle the
                // resulting URI, startActivity throws ActivityNotFoundException.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(models.get(position).getUrl())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView number;
        TextView duration;
        ImageView download;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            number = itemView.findViewById(R.id.number);
            duration = itemView.findViewById(R.id.duration);
            download = itemView.findViewById(R.id.download);

            // Hidden once, when the holder is created. Binding never touches these two views, so
            // they stay gone on every recycled row.
            number.setVisibility(View.GONE);
            duration.setVisibility(View.GONE);
        }
    }

    private class DownloadFile extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "testthreepdf");
            folder.mkdir();

            File pdfFile = new File(folder, fileName);
            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }
    }
}
