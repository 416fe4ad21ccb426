/*
 * Plays the videos of a course chapter and lists every chapter of the package beside the player.
 * onCreate reads two indexes and two JSON models from the intent, fills the expandable chapter
 * list and plays the selected video. Playback first looks for a downloaded <vimeo_id>.mp4 file. If
 * there is none, it asks the Presenter for the Vimeo file list, streams the first file and offers
 * the other qualities from a popup. While the activity is started it is registered on EventBus,
 * and each VideoModel event goes through the same local-or-stream check.
 */
package com.ralvavik.ui.fragments.home;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ralvavik.R;
import com.ralvavik.network.body.GetSpecificVimeoVideoInput;
import com.ralvavik.network.interfaces.GetVimeoSpecificVideoView;
import com.ralvavik.network.models.PackageOwnModel;
import com.ralvavik.network.models.PackageSubModel;
import com.ralvavik.network.models.VideoModel;
import com.ralvavik.network.models.vimeo.VimeoRequest;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.adapters.CourseChaptersAdapterExpandable;
import com.ralvavik.utilities.AdvancedWebView;
import com.ralvavik.utilities.Utils;
import com.squareup.picasso.Picasso;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChapterVideosPreviewActivity extends AppCompatActivity implements AdvancedWebView.Listener {
    public int packageIndex = -1;
    public int packageSubIndex = -1;
    public PackageSubModel model;
    public PackageOwnModel packageOwnModel;

    CourseChaptersAdapterExpandable adapterExpandable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chapter_videos_preview);
        Gson gson = new Gson();
        // Both indexes default to 0 when the extra is missing. packageSubIndex must be a valid
        // position in the chapter's video list, or the get below throws.
        packageIndex = getIntent().getIntExtra("packageIndex", 0);
        packageSubIndex = getIntent().getIntExtra("packageSubIndex", 0);
        model = gson.fromJson(getIntent().getStringExtra("PackageSubModel"), PackageSubModel.class);
        packageOwnModel = gson.fromJson(getIntent().getStringExtra("PackageOwnModel2"), PackageOwnModel.class);
        initExpandable(packageIndex, packageSubIndex);

        // With no videos nothing plays, but the chapter list built above stays on screen.
        if (model.getVideos().size() > 0)
            checkFileExistsThenPlay(model.getVideos().get(packageSubIndex).getVimeo_id(),
                    model.getVideos().get(packageSubIndex).getTitle());
    }

    /**
     * The local file name is the Vimeo id plus ".mp4" inside the directory from
     * Utils.getRootDirPath; for example, id 12345 maps to 12345.mp4 there. A local file plays at
     * once and the quality button is hidden, because its menu is filled only from a streamed file
     * list. On the streaming branch, a non-numeric id makes Long.parseLong throw
     * NumberFormatException.
     */
    private void checkFileExistsThenPlay(String vimeo_id, String title) {
        String path = Utils.getRootDirPath(this);
        File file = new File(path, vimeo_id + ".mp4");
        if (file.exists()) {
            JCVideoPlayerStandard jcVideoPlayerStandard = findViewById(R.id.videoplayer);
            jcVideoPlayerStandard.setVisibility(View.VISIBLE);
            findViewById(R.id.setting).setVisibility(View.GONE);
            jcVideoPlayerStandard.setUp(Uri.fromFile(file).toString(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, title);
            jcVideoPlayerStandard.startVideo();
        } else {
            findViewById(R.id.setting).setVisibility(View.VISIBLE);
            startGenerateURL(Long.parseLong(vimeo_id), title);
        }
    }


    /**
     * Maps each chapter to its own video list for the adapter. It then opens the group at
     * packageIndex, selects the child at packageSubIndex and scrolls to that group.
     */
    private void initExpandable(int packageIndex, int packageSubIndex) {
        ExpandableListView exp = findViewById(R.id.lvExp);
        HashMap<PackageSubModel, ArrayList<VideoModel>> fillMaps = new HashMap<>();
        for (PackageSubModel packageSubModel : packageOwnModel.getChapters())
            fillMaps.put(packageSubModel, packageSubModel.getVideos());
        adapterExpandable = new CourseChaptersAdapterExpandable(ChapterVideosPreviewActivity.this, packageOwnModel.getChapters(), fillMaps, false, packageIndex, packageSubIndex);
        exp.setAdapter(adapterExpandable);
        exp.expandGroup(packageIndex);
        exp.setSelectedChild(packageIndex, packageSubIndex, true);
        exp.smoothScrollToPosition(packageIndex);
        if (packageOwnModel.getChapters().isEmpty())
            exp.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events arrive only while the activity is
        // started. EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops and frees any playing video when the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Let the player leave fullscreen first
        if (JCVideoPlayer.backPress()) {
            return;
        }
        // If the framework back handling throws, the activity is closed directly instead.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }

    }

    /**
     * These AdvancedWebView.Listener callbacks take no action here.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
    }

    @Override
    public void onExternalPageRequest(String url) {
    }


    private void setupVideo() {

    }

    /**
     * Runs on the main thread because it touches views. Each posted VideoModel replays through the
     * same local-file or streaming path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoModel videoModel) {
        checkFileExistsThenPlay(videoModel.getVimeo_id(), videoModel.getTitle());

    }

    /**
     * Shows the loading view and hides the player until the request ends. Both callbacks swap them
     * back, so a failure leaves the player visible with whatever it held before.
     */
    private void startGenerateURL(long id, String title) {
        findViewById(R.id.loading_video).setVisibility(View.VISIBLE);
        findViewById(R.id.videoplayer).setVisibility(View.GONE);
        Presenter.getInstance(ChapterVideosPreviewActivity.this).executeGetVimeoSpecificVideo(new GetSpecificVimeoVideoInput(id), new GetVimeoSpecificVideoView() {
            @Override
            public void onSuccess(VimeoRequest model) {
                JCVideoPlayerStandard jcVideoPlayerStandard = findViewById(R.id.videoplayer);
                Log.i("VimeoSpecificVideo", "" + model.getFiles().get(0).getLink());
                // The first entry of getFiles() is played by default, so an empty list makes
                // get(0) throw. Prefixing with "" turns a null title into the text "null".
                jcVideoPlayerStandard.setUp(model.getFiles().get(0).getLink(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "" + title);
                jcVideoPlayerStandard.startVideo();
                Picasso.get().load(model.getPictures().getSizes().get(0).getLink_with_play_button()).into(jcVideoPlayerStandard.thumbImageView);


                // A video that is not downloadable comes with no download entries.
                Log.i("DownloadLink", "" + model.getDownload());
                // The quality listener is attached only after a successful fetch, so it reads this
                // response's file list.
                findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PopupMenu popup = new PopupMenu(ChapterVideosPreviewActivity.this, findViewById(R.id.setting));

                        // Adds one menu item per file, titled with its quality, in the order of
                        // getFiles().
                        for (int i = 0; i < model.getFiles().size(); i++)
                            popup.getMenu().add("" + model.getFiles().get(i).getQuality());

                        //registering popup with OnMenuItemClickListener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {

                                JCVideoPlayer.releaseAllVideos();
                                // Finds the file whose quality equals the tapped title. If several
                                // match, the last one wins, and index stays 0 when none match.
                                // Example: qualities [hd, sd, mobile] and a tap on "sd" give index
                                // 1.
                                int index = 0;
                                for (int i = 0; i < model.getFiles().size(); i++) {
                                    if (item.getTitle().equals(model.getFiles().get(i).getQuality()))
                                        index = i;
                                }
                                jcVideoPlayerStandard.setUp(model.getFiles().get(index).getLink(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, title);
                                return false;
                            }
                        });

                        popup.show(); //showing popup menu
                    }
                });

                findViewById(R.id.loading_video).setVisibility(View.GONE);
                findViewById(R.id.videoplayer).setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure() {
                findViewById(R.id.loading_video).setVisibility(View.GONE);
                findViewById(R.id.videoplayer).setVisibility(View.VISIBLE);

            }
        });
    }

}
