/*
 * Shows a course as an expandable list in which each chapter header maps to its videos, and each
 * video row shows a title, a duration, a watched mark and a download control. Tapping a row
 * records it as the selection and redraws the list so only that row is highlighted. It then posts
 * the video on the default EventBus when the course is owned or the video is a demo. Tapping the
 * download icon calls startDownloadVideoBy, which asks the presenter for Vimeo links and passes
 * the first one to downloadVideo. That method starts, pauses or resumes a PRDownloader download
 * tracked in downloadIds, and its callbacks redraw a row only after showsVideo confirms the row's
 * tag still names that video.
 */
package com.ralvavik.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.ralvavik.R;
import com.ralvavik.network.body.GetSpecificVimeoVideoInput;
import com.ralvavik.network.interfaces.GetVimeoSpecificVideoView;
import com.ralvavik.network.models.PackageSubModel;
import com.ralvavik.network.models.VideoModel;
import com.ralvavik.network.models.vimeo.VimeoRequest;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.utilities.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CourseChaptersAdapterExpandable extends BaseExpandableListAdapter {
    /**
     * Chapter and video position of the highlighted row. They start from the constructor arguments
     * and are overwritten on each row tap.
     */
    public int selected_chapter = 0, selected_sub_video = 0;

    /**
     * Headers in display order. _listDataChild must hold a list for every header, because the
     * child getters call size() or get() on the looked-up list, and a missing key gives null and a
     * NullPointerException.
     */
    public ArrayList<PackageSubModel> _listDataHeader;
    public HashMap<PackageSubModel, ArrayList<VideoModel>> _listDataChild;
    private Context context;
    /**
     * When true, every video is posted on tap; when false, only videos whose getDemo() is 1 are
     * posted and the rest show a purchase toast.
     */
    private boolean isOwn = false;
    /**
     * Ids returned by PRDownloader for the downloads started from this adapter, by vimeo id, so
     * that a tap pauses or resumes only that video's download. onCancel and onError remove the
     * video's entry.
     */
    HashMap<Long, Integer> downloadIds = new HashMap<>();

    public CourseChaptersAdapterExpandable(Context context, ArrayList<PackageSubModel> listDataHeader,
                                           HashMap<PackageSubModel, ArrayList<VideoModel>> listChildData,
                                           boolean isOwn,
                                           int selected_chapter, int selected_sub_video) {
        this.context = context;
        _listDataHeader = listDataHeader;
        _listDataChild = listChildData;
        this.isOwn = isOwn;
        this.selected_chapter = selected_chapter;
        this.selected_sub_video = selected_sub_video;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    /**
     * Ids are child positions, so they shift when the list changes; hasStableIds returns false to
     * match.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final View finalConvertView;
        // Inflates only when there is no recycled row. The code below sets tag, background,
        // visibility, text and listeners again on every bind, so a reused row keeps nothing from
        // the video it showed before.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.card_course_chapter_videos, null);
            convertView.setPadding(24, 0, 24, 0);
        }
        finalConvertView = convertView;
        // The row's video, so that download callbacks draw only while this view still shows it.
        convertView.setTag(_listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition).getVimeo_id());
        // Both positions must match, so selecting chapter 1 video 2 highlights only that row and
        // not video 2 of every chapter.
        if (selected_sub_video == childPosition && selected_chapter == groupPosition)
            convertView.setBackgroundColor(context.getResources().getColor(R.color.yellow_transparent));
        else
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));

        ImageView icon_watched = convertView.findViewById(R.id.watched);
        if (_listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition).isWatched())
            icon_watched.setVisibility(View.VISIBLE);
        else icon_watched.setVisibility(View.GONE);

        ProgressBar download_loading = convertView.findViewById(R.id.download_loading);
        ImageView download = convertView.findViewById(R.id.download);
        // The spinner is hidden on every bind, so a row rebound in the middle of a download shows
        // no progress until the next callback for that video.
        download_loading.setVisibility(View.GONE);
        if (_listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition).getDemo() == 1)
            download.setVisibility(View.VISIBLE);
        else download.setVisibility(View.GONE);
        if (isOwn)
            download.setVisibility(View.VISIBLE);
        else download.setVisibility(View.GONE);

        TextView text = convertView.findViewById(R.id.title);
        TextView number = convertView.findViewById(R.id.number);
        number.setVisibility(View.GONE);
        TextView duration = convertView.findViewById(R.id.video_duration);

        text.setText(_listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition).getTitle());
        number.setText(String.valueOf(childPosition + 1));
        duration.setText("Video - " + _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition).getDuration());
        // Each bind installs a new listener that captures this row's positions, replacing the one
        // left from the row's previous video.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_chapter = groupPosition;
                selected_sub_video = childPosition;
                // Rebinds every row, so the old highlight clears and the new one appears.
                notifyDataSetChanged();
                if (isOwn)
                    EventBus.getDefault().post(_listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition));
                else if (_listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition).getDemo() == 1)
                    EventBus.getDefault().post(_listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition));
                else
                    Toast.makeText(context, "Buy the course to watch this video", Toast.LENGTH_SHORT).show();
            }
        });
        // A file named after the vimeo id with ".mp4" in the root download directory marks the
        // video as downloaded; downloadVideo writes to the same name.
        String dirPath = Utils.getRootDirPath(context);
        File file = new File(dirPath, _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition).getVimeo_id() + ".mp4");
        if (file.exists()) {
            download.setImageDrawable(context.getResources().getDrawable(R.drawable.review_correct));
            // The empty listener replaces any download listener left on a recycled row, so tapping
            // the check mark does nothing.
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The vimeo id is held as text; Long.parseLong throws NumberFormatException if
                    // it is not a whole number.
                    startDownloadVideoBy(Long.parseLong(_listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition).getVimeo_id()),
                            finalConvertView);
                }
            });
            download.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_file_download_black_24dp));
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.card_course_chapters, null);
        }
        TextView text = convertView.findViewById(R.id.title);
        TextView duration = convertView.findViewById(R.id.video_duration);
        // The lecture count comes from the header's own getVideos(), not from _listDataChild; for
        // example, a chapter named Intro with 3 videos reads "Intro (3 Lecture ) ".
        text.setText(_listDataHeader.get(groupPosition).getName() +
                " (" + _listDataHeader.get(groupPosition).getVideos().size() +
                " Lecture ) ");
        duration.setText("(" + _listDataHeader.get(groupPosition).getVideos().size() + " Lecture ) ");
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Swaps the download icon for the spinner and asks the Vimeo endpoint for the file links. It
     * then downloads the first link. On failure, or with no link, the icon comes back so the user
     * can tap again.
     */
    private void startDownloadVideoBy(long vimeo_id, View finalConvertView) {
        // The spinner replaces the icon before the network reply arrives, and since a GONE view
        // receives no taps, the icon can't be tapped again while the links load.
        finalConvertView.findViewById(R.id.download_loading).setVisibility(View.VISIBLE);
        finalConvertView.findViewById(R.id.download).setVisibility(View.GONE);
        Presenter.getInstance(context).executeGetVimeoSpecificVideo(new GetSpecificVimeoVideoInput(vimeo_id), new GetVimeoSpecificVideoView() {
            @Override
            public void onSuccess(VimeoRequest model) {
                // Only the first download entry is used.
                if (model.getDownload() == null || model.getDownload().isEmpty()) {
                    // Routed through onFailure so that an empty reply restores the icon in the
                    // same way as a failed request.
                    onFailure();
                    return;
                }
                Log.i("DownloadLink", "" + model.getDownload().get(0).getLink());
                downloadVideo(vimeo_id, model.getDownload().get(0).getLink(), finalConvertView);
            }

            @Override
            public void onFailure() {
                // The row may have been rebound to another video while the request ran; its views
                // are then left alone.
                if (!showsVideo(finalConvertView, vimeo_id)) return;
                finalConvertView.findViewById(R.id.download_loading).setVisibility(View.GONE);
                finalConvertView.findViewById(R.id.download).setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Only shows a toast when the video's file already exists; it neither starts nor blocks a
     * download.
     */
    private void checkIfCanDownloading(long vimeo_id, String vimeo_url, View finalConvertView) {
        String dirPath = Utils.getRootDirPath(context);
        File file = new File(dirPath, vimeo_id + ".mp4");
        if (file.exists())
            Toast.makeText(context, "Video already downloaded", Toast.LENGTH_SHORT).show();
    }

    private void downloadVideo(long vimeo_id, String vimeo_url, final View finalConvertView) {
        String dirPath = Utils.getRootDirPath(context);
        final ProgressBar progressBar = finalConvertView.findViewById(R.id.download_loading);
        // 0 when this video has no download yet.
        int downloadId = downloadIds.containsKey(vimeo_id) ? downloadIds.get(vimeo_id) : 0;
        // A second tap on a running download pauses it, a tap on a paused one resumes it
        if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
            PRDownloader.pause(downloadId);
            return;
        }
        // The bar stays indeterminate until onStartOrResume fires, because no byte counts are
        // known yet; the resume path below relies on this too.
        if (showsVideo(finalConvertView, vimeo_id)) progressBar.setIndeterminate(true);

        if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
            PRDownloader.resume(downloadId);
            return;
        }
        // Builds a request that writes to dirPath under the vimeo id plus ".mp4", the same name
        // getChildView checks; start returns the id stored below.
        downloadId = PRDownloader.download(vimeo_url, dirPath, vimeo_id + ".mp4")
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        // Byte counts are about to arrive, so the bar switches to showing a
                        // percentage.
                        if (showsVideo(finalConvertView, vimeo_id)) progressBar.setIndeterminate(false);
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        // With the id removed, the next tap starts a fresh download instead of
                        // resuming.
                        downloadIds.remove(vimeo_id);
                        if (showsVideo(finalConvertView, vimeo_id)) {
                            progressBar.setProgress(0);
                            progressBar.setIndeterminate(false);
                            finalConvertView.findViewById(R.id.download_loading).setVisibility(View.GONE);
                            finalConvertView.findViewById(R.id.download).setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(context, "Download canceled", Toast.LENGTH_SHORT).show();
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Multiplies before dividing so integer division keeps the value; for
                        // example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                        long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                        if (showsVideo(finalConvertView, vimeo_id)) progressBar.setProgress((int) progressPercent);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The toast shows even if the row now displays another video; only the
                        // icon update depends on showsVideo.
                        Toast.makeText(context, "Download completed", Toast.LENGTH_SHORT).show();
                        Log.i("downloadVideo", "Download completed");
                        if (!showsVideo(finalConvertView, vimeo_id)) return;
                        finalConvertView.findViewById(R.id.download_loading).setVisibility(View.GONE);
                        finalConvertView.findViewById(R.id.download).setVisibility(View.VISIBLE);
                        ((ImageView) finalConvertView.findViewById(R.id.download)).setImageDrawable(context.getResources().getDrawable(R.drawable.review_correct));
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // The id is dropped so the next tap starts a new download, and the row
                        // shows the error icon in place of the download arrow.
                        if (showsVideo(finalConvertView, vimeo_id)) progressBar.setProgress(0);
                        downloadIds.remove(vimeo_id);
                        Toast.makeText(context, "Downloading stopped because of error occurred", Toast.LENGTH_SHORT).show();
                        if (!showsVideo(finalConvertView, vimeo_id)) return;
                        finalConvertView.findViewById(R.id.download_loading).setVisibility(View.GONE);
                        finalConvertView.findViewById(R.id.download).setVisibility(View.VISIBLE);
                        ((ImageView) finalConvertView.findViewById(R.id.download)).setImageDrawable(context.getResources().getDrawable(R.drawable.jc_error_normal));
                    }
                });
        // Stored after start so that a later call for this vimeo id finds the id and pauses or
        // resumes it instead of starting a second download.
        downloadIds.put(vimeo_id, downloadId);
        Log.i("downloadVideo", "video_url    :    " + vimeo_url);
        Log.i("downloadVideo", "dirPath    :    " + dirPath);
        Log.i("downloadVideo", "downloadId    :    " + downloadId);

    }

    /** Whether the row view still shows the video, since list rows are reused for other videos. */
    private static boolean showsVideo(View row, long vimeo_id) {
        // The tag is set in getChildView from the model's id text, so a vimeo id of 123 matches
        // only the tag "123".
        return String.valueOf(vimeo_id).equals(row.getTag());
    }

}
