/*
 * Plays a single video in an Activity, although the class is named as a fragment. newInstance
 * builds the launching Intent with a title, a video id and a description. onCreate marks the
 * window secure, shows the description and calls checkFileExistsThenPlay. If a file named after
 * the id already exists under Utils.getRootDirPath, the player plays it directly. Otherwise
 * startGenerateURL fetches the video's file list through the Presenter, plays the first file and
 * loads a thumbnail. The setting button then offers the other qualities. onPause releases all
 * players.
 */
package com.ralvavik.ui.fragments.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ralvavik.R;
import com.ralvavik.network.body.GetSpecificVimeoVideoInput;
import com.ralvavik.network.interfaces.GetVimeoSpecificVideoView;
import com.ralvavik.network.models.vimeo.VimeoRequest;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.utilities.Utils;
import com.ralvavik.utilities.base.BaseActivity;
import com.squareup.picasso.Picasso;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

public class FreeVideoDetailsFragment extends BaseActivity {

    private String mTitle;
    private String mVimeoId;
    private String mDescription;

    /**
     * onCreate reads the extras back with these same keys, so both sides must use them.
     */
    private static final String ARG_TITLE = "param1";
    private static final String ARG_VIMEO_ID = "param2";
    private static final String ARG_DESCRIPTION = "param3";


    /**
     * vimeoId must be a decimal id, because onCreate parses it with Long.parseLong.
     */
    public static Intent newInstance(Context context, String title, String vimeoId, String description) {
        Intent intent = new Intent(context, FreeVideoDetailsFragment.class);
        intent.putExtra(ARG_TITLE, title);
        intent.putExtra(ARG_VIMEO_ID, vimeoId);
        intent.putExtra(ARG_DESCRIPTION, description);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // FLAG_SECURE stops screenshots and screen recording of this window.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_free_video_details);
        mTitle = getIntent().getStringExtra(ARG_TITLE);
        mVimeoId = getIntent().getStringExtra(ARG_VIMEO_ID);
        mDescription = getIntent().getStringExtra(ARG_DESCRIPTION);

        TextView description = this.findViewById(R.id.description);
        description.setText( mDescription);

        // Without a local copy, a missing or non-numeric id extra makes parseLong throw
        // NumberFormatException, and the activity fails on creation.
        checkFileExistsThenPlay(mVimeoId, mTitle);

    }

    /**
     * For an id of "12345", the local file looked for is rootDir/12345.mp4. A local file has only
     * one quality, so the setting button is hidden in that case.
     */
    private void checkFileExistsThenPlay(final String vimeoId, final String title) {
        String rootDir = Utils.getRootDirPath(this);
        File file = new File(rootDir, vimeoId + ".mp4");
        if (file.exists()) {
            JCVideoPlayerStandard jcVideoPlayer = findViewById(R.id.videoplayer);
            jcVideoPlayer.setVisibility(View.VISIBLE);
            findViewById(R.id.setting).setVisibility(View.GONE);
            jcVideoPlayer.setUp(Uri.fromFile(file).toString(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, title);
            jcVideoPlayer.startVideo();
        } else {

            // The setting button becomes visible here, but its click listener is attached only
            // after the video data arrives.
            findViewById(R.id.setting).setVisibility(View.VISIBLE);
            startGenerateURL(Long.parseLong(vimeoId), title);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on pause stops playback when the activity leaves the foreground, and none of
        // the lifecycle methods shown starts it again.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Let the player leave fullscreen first
        if (JCVideoPlayer.backPress()) {
            return;
        }

        // Any exception from the default back handling is caught, and the activity is finished
        // directly.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }
    }

    private void startGenerateURL(long vimeoId, final String title) {
        // The loading indicator replaces the player until the request answers.
        findViewById(R.id.loading_video).setVisibility(View.VISIBLE);
        findViewById(R.id.videoplayer).setVisibility(View.GONE);

        Presenter.getInstance(this).executeGetVimeoSpecificVideo(new GetSpecificVimeoVideoInput(vimeoId), new GetVimeoSpecificVideoView() {
            @Override
            public void onSuccess(final VimeoRequest model) {

                JCVideoPlayerStandard jcVideoPlayer = findViewById(R.id.videoplayer);
                // Playback starts with the first entry of getFiles(), so that list must hold at
                // least one entry. Appending "" turns a null title into the text "null".
                jcVideoPlayer.setUp(model.getFiles().get(0).getLink(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, title + "");
                jcVideoPlayer.startVideo();
                // The thumbnail is the play-button image of the first picture size.
                Picasso.get().load(model.getPictures().getSizes().get(0).getLink_with_play_button()).into(jcVideoPlayer.thumbImageView);
                findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popupMenu = new PopupMenu(FreeVideoDetailsFragment.this, FreeVideoDetailsFragment.this.findViewById(R.id.setting));

                        // The menu gets one item per file, labeled with its quality as text.
                        for (int i = 0; i < model.getFiles().size(); i++) {
                            popupMenu.getMenu().add(model.getFiles().get(i).getQuality() + "");
                        }
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                JCVideoPlayer.releaseAllVideos();
                                // pos starts at 0, so a title that matches no quality falls back
                                // to the first file. When qualities repeat, the last match wins.
                                int pos = 0;
                                for (int i = 0; i < model.getFiles().size(); i++) {
                                    if (menuItem.getTitle().equals(model.getFiles().get(i).getQuality())) {
                                        pos = i;
                                    }
                                }
                                // Unlike the first setup in onSuccess, no startVideo call follows
                                // the switch of link.
                                jcVideoPlayer.setUp(model.getFiles().get(pos).getLink(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, title);
                                return false;
                            }
                        });
                        popupMenu.show();
                    }
                });
                findViewById(R.id.loading_video).setVisibility(View.GONE);
                findViewById(R.id.videoplayer).setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure() {
                // On failure the player area is shown again without a message, and the setting
                // button has no click listener.
                findViewById(R.id.loading_video).setVisibility(View.GONE);
                findViewById(R.id.videoplayer).setVisibility(View.VISIBLE);
            }
        });
    }
}
