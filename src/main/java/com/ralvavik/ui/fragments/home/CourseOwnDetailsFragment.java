/*
 * Shows a course the user owns: it parses the package and the user's progress from JSON arguments,
 * fills the overview texts, builds an expandable chapter and video list, loads reviews, and starts
 * a video. Every playback goes through checkFileExistsThenPlay. It plays a local mp4 when one
 * exists, or else calls startGenerateURL to fetch Vimeo file links. It also reports the video as
 * watched and installs a static completion listener that moves to the next video. The adapter's
 * selected_chapter and selected_sub_video act as a shared cursor. setup, the group-expand
 * listener, the completion listener and the mark-watched requests all read or write it, so it must
 * point at a real video before playback starts. VideoModel events from EventBus also start
 * playback, and onClick switches between the tab sections.
 */
package com.ralvavik.ui.fragments.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.ralvavik.R;
import com.ralvavik.network.body.GetReviewsInput;
import com.ralvavik.network.body.GetSpecificVimeoVideoInput;
import com.ralvavik.network.body.ReviewInput;
import com.ralvavik.network.body.VideoMarkWatchedInput;
import com.ralvavik.network.interfaces.AddFeedView;
import com.ralvavik.network.interfaces.GetVimeoSpecificVideoView;
import com.ralvavik.network.interfaces.LoadReviewsView;
import com.ralvavik.network.interfaces.VideoMarkWatchedView;
import com.ralvavik.network.models.PackageOwnModel;
import com.ralvavik.network.models.PackageOwnUserModel;
import com.ralvavik.network.models.PackageSubModel;
import com.ralvavik.network.models.ReviewModelResponse;
import com.ralvavik.network.models.VideoMarkWatchedResponse;
import com.ralvavik.network.models.VideoModel;
import com.ralvavik.network.models.vimeo.VimeoRequest;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.adapters.CourseChaptersAdapterExpandable;
import com.ralvavik.ui.adapters.ReviewsAdapter;
import com.ralvavik.utilities.AdvancedWebView;
import com.ralvavik.utilities.Utils;
import com.ralvavik.utilities.base.BaseFragment;
import com.squareup.picasso.Picasso;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment listens for clicks on the tabs and the review submit button. It also implements
 * AdvancedWebView.Listener, whose callbacks are left empty.
 */
public class CourseOwnDetailsFragment extends BaseFragment implements View.OnClickListener, AdvancedWebView.Listener {

    // the fragment initialization parameters
    private static final String ARG_PACKAGE_ID = "param1";
    private static final String ARG_PACKAGE_DETAILS = "param2";
    private static final String ARG_PACKAGE_USER_DETAILS = "param3";
    /**
     * Besides rendering the chapters, the adapter holds the playback cursor, selected_chapter and
     * selected_sub_video. The methods here use that cursor to pick, report and advance videos.
     */
    CourseChaptersAdapterExpandable adapterExpandable;
    private Context context;
    private String package_id;
    private String package_details;
    private View course_content_view;
    private View overview_view;
    private View q_and_a_view;
    private View resources_view;
    private EditText comment;
    private RatingBar rating_bar;
    private View view;
    private String package_user_details;
    /**
     * Both models stay null when the fragment has no arguments, and setup dereferences them
     * without a check.
     */
    private PackageOwnModel packageOwnModel;
    private PackageOwnUserModel packageOwnUserModel;

    public CourseOwnDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * package_details must be a PackageOwnModel JSON and package_user_details a PackageOwnUserModel
     * JSON. setup
     * dereferences both parsed models, so neither may be null.
     */
    public static CourseOwnDetailsFragment newInstance(String package_id, String package_details, String package_user_details) {
        CourseOwnDetailsFragment fragment = new CourseOwnDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PACKAGE_ID, package_id);
        args.putString(ARG_PACKAGE_DETAILS, package_details);
        args.putString(ARG_PACKAGE_USER_DETAILS, package_user_details);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // releaseAllVideos is static in the player library, so leaving the screen stops any
        // playing video, whichever player instance owns it.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all five fields stay null.
        if (getArguments() != null) {
            package_id = getArguments().getString(ARG_PACKAGE_ID);
            package_details = getArguments().getString(ARG_PACKAGE_DETAILS);
            package_user_details = getArguments().getString(ARG_PACKAGE_USER_DETAILS);
            Gson gson = new Gson();
            // Gson returns null for a null JSON string, so a missing argument turns into a null
            // model rather than an exception here.
            packageOwnModel = gson.fromJson(package_details, PackageOwnModel.class);
            packageOwnUserModel = gson.fromJson(package_user_details, PackageOwnUserModel.class);
        }
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_course_details, viewGroup, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so VideoModel events start playback
        // only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery is required because the handler touches views and the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoModel videoModel) {
        // Only the event's vimeo id and title are used. The mark-watched request inside
        // checkFileExistsThenPlay still takes its video id from the adapter's cursor, not from
        // this event.
        checkFileExistsThenPlay(videoModel.getVimeo_id(), videoModel.getTitle());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setup looks views up by id, so it can only run once the layout has been inflated.
        setup(view);
    }


    @Override
    public void setup(View view) {
        // The root view is kept because later asynchronous callbacks, such as reviews, video links
        // and review submission, look their views up through it.
        this.view = view;
        context = getContext();

        rating_bar = view.findViewById(R.id.rating_bar);
        comment = view.findViewById(R.id.comment);
        view.findViewById(R.id.submit).setOnClickListener(this);


        course_content_view = view.findViewById(R.id.course_content_view);
        overview_view = view.findViewById(R.id.overview_view);
        q_and_a_view = view.findViewById(R.id.q_and_a_view);
        resources_view = view.findViewById(R.id.resources_view);

        view.findViewById(R.id.course_content).setOnClickListener(this);
        view.findViewById(R.id.overview).setOnClickListener(this);
        view.findViewById(R.id.q_and_a).setOnClickListener(this);
        view.findViewById(R.id.resources).setOnClickListener(this);

        // The course content tab is selected first, which shows the chapter list and hides the
        // other sections.
        setCourseContent();

        ((TextView) view.findViewById(R.id.what_you_learn)).setText(Html.fromHtml(packageOwnModel.getWhat_you_learn()));

        ((TextView) view.findViewById(R.id.requirement)).setText(Html.fromHtml(packageOwnModel.getRequirement()));

        ((TextView) view.findViewById(R.id.description)).setText(Html.fromHtml(packageOwnModel.getDescription()));

        ((TextView) view.findViewById(R.id.who_is_course_for)).setText(Html.fromHtml(packageOwnModel.getWho_course_for()));

        ((TextView) view.findViewById(R.id.course_name)).setText(packageOwnModel.getName());

        ((TextView) view.findViewById(R.id.instractor)).setText(packageOwnModel.getInstructor());


        // The map is keyed by the chapter object itself, so lookups in the adapter rely on
        // PackageSubModel's equals and hashCode.
        HashMap<PackageSubModel, ArrayList<VideoModel>> listHashMap = new HashMap<>();
        for (PackageSubModel subModel : packageOwnModel.getChapters()) {
            listHashMap.put(subModel, subModel.getVideos());

        }
        adapterExpandable = new CourseChaptersAdapterExpandable(context,
                packageOwnModel.getChapters(), listHashMap, true,
                0, 0);

        ExpandableListView expandableListView = view.findViewById(R.id.lvExp);
        // Expand events update the same selected_chapter field that playback and mark-watched
        // read. Expanding a chapter by hand therefore moves the cursor's chapter while
        // selected_sub_video keeps its old value.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // keep only one chapter expanded at a time
                if (adapterExpandable.selected_chapter != -1) {
                    // This collapses the previously expanded chapter, so only the newly expanded
                    // one stays open.
                    if (groupPosition != adapterExpandable.selected_chapter) {
                        expandableListView.collapseGroup(adapterExpandable.selected_chapter);
                    }
                }

                adapterExpandable.selected_chapter = groupPosition;
            }
        });
        expandableListView.setAdapter(adapterExpandable);


        // With no chapters, the list is hidden entirely.
        if (packageOwnModel.getChapters().isEmpty()) {
            expandableListView.setVisibility(View.GONE);
        }


        // Reviews load asynchronously. The RecyclerView is looked up and configured only when the
        // response arrives.
        GetReviewsInput input = new GetReviewsInput();
        input.setPackage_id(packageOwnModel.getId());
        Presenter.getInstance(context).executeGetReviews(input, new LoadReviewsView() {
            @Override
            public void onSuccess(ReviewModelResponse data) {
                final RecyclerView recyclerView;
                recyclerView = view.findViewById(R.id.recycler_reviews);

                recyclerView.setVisibility(View.VISIBLE);
                // A staggered grid with one vertical span lays the reviews out as a single column.
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

                final ReviewsAdapter adapter = new ReviewsAdapter(context);
                recyclerView.setAdapter(adapter);
                adapter.setModels(data.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {

            }
        });


        // -1 means no chapter or video has been chosen. With that value the playback block below
        // is skipped.
        int selected_chapter = -1;
        int selected_video = -1;


        // resume from the last watched video, otherwise start at the first video
        if (packageOwnUserModel.getLast_video() != null) {
            // A last video is expected to carry its chapter, because getChapter() is dereferenced
            // directly.
            long last_video_id = packageOwnUserModel.getLast_video().getId();
            long chapter_id = packageOwnUserModel.getLast_video().getChapter().getId();

            // This matches chapter id first, then video id inside that chapter. Example: last
            // video id 42 in chapter id 7, where chapter 7 is at index 2 and the video at index 1,
            // gives selected_chapter 2 and selected_video 1. If the chapter matches but no video
            // does, selected_video stays -1 and nothing plays.
            for (int i = 0; i < packageOwnModel.getChapters().size(); i++) {
                if (chapter_id == packageOwnModel.getChapters().get(i).getId()) {
                    for (int j = 0; j < packageOwnModel.getChapters().get(i).getVideos().size(); j++) {
                        if (last_video_id == packageOwnModel.getChapters().get(i).getVideos().get(j).getId()) {
                            selected_video = j;
                        }
                    }
                    selected_chapter = i;
                }
            }
        } else if (packageOwnModel.getChapters().size() > 0) {
            selected_chapter = 0;
            if (packageOwnModel.getChapters().get(selected_chapter).getVideos().size() > 0) {
                selected_video = 0;
            } else {
                selected_video = -1;
            }
        }

        if (selected_video != -1) {
            if (packageOwnModel.getChapters().size() > 0) {
                if (packageOwnModel.getChapters().get(selected_chapter).getVideos().size() > 0) {
                    String vimeo_id = packageOwnModel.getChapters().get(selected_chapter).getVideos().get(selected_video).getVimeo_id();
                    String title = packageOwnModel.getChapters().get(selected_chapter).getVideos().get(selected_video).getTitle();
                    // The cursor is set before checkFileExistsThenPlay because that method builds
                    // the mark-watched request from these indices.
                    adapterExpandable.selected_chapter = selected_chapter;
                    adapterExpandable.selected_sub_video = selected_video;
                    checkFileExistsThenPlay(vimeo_id, title);
                    ((ExpandableListView) view.findViewById(R.id.lvExp)).setSelectedChild(adapterExpandable.selected_chapter, adapterExpandable.selected_sub_video, true);
                    ((ExpandableListView) view.findViewById(R.id.lvExp)).expandGroup(adapterExpandable.selected_chapter);
                }
            }
        }
    }

    /**
     * This shows the loading indicator, then asks the presenter for the Vimeo video's details. On
     * success it configures the player, thumbnail and quality menu from the returned model.
     */
    private void startGenerateURL(final long vimeo_id, final String title) {

        view.findViewById(R.id.loading_video).setVisibility(View.VISIBLE);
        view.findViewById(R.id.videoplayer).setVisibility(View.GONE);

        GetSpecificVimeoVideoInput input = new GetSpecificVimeoVideoInput(vimeo_id);
        Presenter.getInstance(context).executeGetVimeoSpecificVideo(input, new GetVimeoSpecificVideoView() {
            @Override
            public void onSuccess(final VimeoRequest model) {
                final JCVideoPlayerStandard jcVideoPlayerStandard = view.findViewById(R.id.videoplayer);
                // The first file entry is the default quality. The empty-string concatenation
                // turns a null title into the text "null" rather than passing null.
                jcVideoPlayerStandard.setUp(model.getFiles().get(0).getLink(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "" + title);
                jcVideoPlayerStandard.startVideo();

                // The thumbnail uses the first picture size's play-button image.
                Picasso.get().load(model.getPictures().getSizes().get(0).getLink_with_play_button()).into(jcVideoPlayerStandard.thumbImageView);

                // The settings listener is replaced on each successful load, so the quality menu
                // always lists the files of the latest video.
                view.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // let the user pick one of the available video qualities
                        PopupMenu popup = new PopupMenu(context, view.findViewById(R.id.setting));
                        // Each menu item's title is the file's quality turned into text. The
                        // selection handler matches files back by that title.
                        for (int i = 0; i < model.getFiles().size(); i++) {
                            popup.getMenu().add("" + model.getFiles().get(i).getQuality());
                        }
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                JCVideoPlayer.releaseAllVideos();
                                // q falls back to index 0 when no file's quality equals the chosen
                                // title. If several match, the last one wins.
                                int q = 0;
                                for (int i = 0; i < model.getFiles().size(); i++) {
                                    if (item.getTitle().equals(model.getFiles().get(i).getQuality())) {
                                        q = i;
                                    }
                                }
                                jcVideoPlayerStandard.setUp(model.getFiles().get(q).getLink(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, title);
                                return false;
                            }
                        });

                        popup.show();
                    }
                });

                // The spinner and the player swap visibility only after the player has been
                // configured.
                view.findViewById(R.id.loading_video).setVisibility(View.GONE);
                view.findViewById(R.id.videoplayer).setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure() {
                // Failure also hides the spinner and shows the player, which keeps whatever it was
                // set up with before.
                view.findViewById(R.id.loading_video).setVisibility(View.GONE);
                view.findViewById(R.id.videoplayer).setVisibility(View.VISIBLE);
            }
        });


    }


    /**
     * This picks local or streamed playback for a video, reports the cursor's video as watched and
     * installs the auto-advance listener. Callers must have set the adapter's cursor to valid
     * indices first.
     */
    private void checkFileExistsThenPlay(
            final String vimeo_id, final String title) {


        String path = Utils.getRootDirPath(context);

        // The file name is the Vimeo id plus ".mp4" in the app's root directory. For example, id
        // "12345" maps to root/12345.mp4.
        File file = new File(path, vimeo_id + ".mp4");

        // play the downloaded copy if there is one, otherwise stream it from Vimeo
        if (file.exists()) {
            final JCVideoPlayerStandard jcVideoPlayerStandard = view.findViewById(R.id.videoplayer);
            jcVideoPlayerStandard.setVisibility(View.VISIBLE);
            // The quality settings button is hidden for local files because there is only one file
            // to play.
            view.findViewById(R.id.setting).setVisibility(View.GONE);
            jcVideoPlayerStandard.setUp(Uri.fromFile(file).toString(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, title);
            jcVideoPlayerStandard.startVideo();
        } else {

            view.findViewById(R.id.setting).setVisibility(View.VISIBLE);
            // The Vimeo id must be numeric, because Long.parseLong throws NumberFormatException
            // otherwise.
            startGenerateURL(Long.parseLong(vimeo_id), title);
        }


        // A video is reported as complete as soon as it starts. The response is ignored in both
        // callbacks.
        VideoMarkWatchedInput input = new VideoMarkWatchedInput();
        input.setComplete("1");
        input.setPackage_id(String.valueOf(packageOwnModel.getId()));
        // The video id comes from the cursor, so an index of -1 or an out-of-range index makes
        // this line throw.
        input.setVideo_id(String.valueOf(packageOwnModel.getChapters().get(adapterExpandable.selected_chapter).getVideos().get(adapterExpandable.selected_sub_video).getId()));

        Presenter.getInstance(context).executeSetVideoMarkWatched(input, new VideoMarkWatchedView() {
            @Override
            public void onSuccess(VideoMarkWatchedResponse response) {

            }

            @Override
            public void onFailure() {

            }
        });



        // The listener is static and global, so each call replaces the previous one, and onDestroy
        // clears it.
        JCVideoPlayer.setJcUserAction(new JCUserAction() {
            @Override
            public void onEvent(int type, String url, int screen, Object... objects) {
                // when playback completes, mark the video watched and move on to the next one
                if (type == JCUserAction.ON_AUTO_COMPLETE) {

                    // The finished video is reported again, with the cursor still pointing at it
                    // before the cursor advances.
                    VideoMarkWatchedInput input = new VideoMarkWatchedInput();
                    input.setComplete("1");
                    input.setPackage_id(String.valueOf(packageOwnModel.getId()));
                    input.setVideo_id(String.valueOf(packageOwnModel.getChapters().get(adapterExpandable.selected_chapter).getVideos().get(adapterExpandable.selected_sub_video).getId()));

                    Presenter.getInstance(context).executeSetVideoMarkWatched(input, new VideoMarkWatchedView() {
                        @Override
                        public void onSuccess(VideoMarkWatchedResponse response) {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });




                    // Advance within the chapter first. For example, with 3 videos and
                    // selected_sub_video 1, the next is 2. At the last video (index 2), the next
                    // branch moves to video 0 of the following chapter, provided one exists and
                    // has videos. Otherwise nothing more plays.
                    if (adapterExpandable.selected_sub_video < packageOwnModel.getChapters().get(adapterExpandable.selected_chapter).getVideos().size() - 1) {
                        adapterExpandable.selected_sub_video = adapterExpandable.selected_sub_video + 1;
                        // notifyDataSetChanged makes the adapter redraw the newly selected row.
                        adapterExpandable.notifyDataSetChanged();
                        ((ExpandableListView) view.findViewById(R.id.lvExp)).setSelectedChild(
                                adapterExpandable.selected_chapter,
                                adapterExpandable.selected_sub_video, true);
                    } else if (adapterExpandable.selected_sub_video == packageOwnModel.getChapters().get(adapterExpandable.selected_chapter).getVideos().size() - 1 &&
                            adapterExpandable.selected_chapter < packageOwnModel.getChapters().size() - 1 &&
                            !packageOwnModel.getChapters().get(adapterExpandable.selected_chapter + 1).getVideos().isEmpty()) {
                        // An empty following chapter is not skipped. With chapter sizes 3, 0, 2
                        // and the cursor at chapter 0 video 2, this branch fails and playback
                        // ends.
                        adapterExpandable.selected_chapter = adapterExpandable.selected_chapter + 1;
                        adapterExpandable.selected_sub_video = 0;
                        adapterExpandable.notifyDataSetChanged();
                        ((ExpandableListView) view.findViewById(R.id.lvExp)).setSelectedChild(
                                adapterExpandable.selected_chapter,
                                adapterExpandable.selected_sub_video, true);
                    } else {
                        return;
                    }
                    String vimeo_id = packageOwnModel.getChapters().get(adapterExpandable.selected_chapter).getVideos().get(adapterExpandable.selected_sub_video).getVimeo_id();
                    String title = packageOwnModel.getChapters().get(adapterExpandable.selected_chapter).getVideos().get(adapterExpandable.selected_sub_video).getTitle();
                    // The recursive call plays the next video, reports it, and reinstalls this
                    // listener for the new cursor.
                    checkFileExistsThenPlay(vimeo_id, title);

                }
            }
        });


    }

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

    /**
     * Each tab branch colors its own indicator and label with the primary color and the others
     * gray, then shows that tab's section and hides the rest.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.course_content) {
            setCourseContent();
        } else if (id == R.id.q_and_a) {

            course_content_view.setBackground(context.getResources().getDrawable(R.color.gray));
            overview_view.setBackground(context.getResources().getDrawable(R.color.gray));
            q_and_a_view.setBackground(context.getResources().getDrawable(R.color.colorPrimary));
            resources_view.setBackground(context.getResources().getDrawable(R.color.gray));


            ((TextView) view.findViewById(R.id.course_content)).setTextColor(context.getResources().getColor(R.color.gray));
            ((TextView) view.findViewById(R.id.overview)).setTextColor(context.getResources().getColor(R.color.gray));
            ((TextView) view.findViewById(R.id.q_and_a)).setTextColor(context.getResources().getColor(R.color.colorPrimary));
            ((TextView) view.findViewById(R.id.resources)).setTextColor(context.getResources().getColor(R.color.gray));


            view.findViewById(R.id.lvExp).setVisibility(View.GONE);
            view.findViewById(R.id.overview_layout).setVisibility(View.GONE);
            view.findViewById(R.id.q_and_a_layout).setVisibility(View.VISIBLE);

        } else if (id == R.id.overview) {
            course_content_view.setBackground(context.getResources().getDrawable(R.color.gray));
            overview_view.setBackground(context.getResources().getDrawable(R.color.colorPrimary));
            q_and_a_view.setBackground(context.getResources().getDrawable(R.color.gray));
            resources_view.setBackground(context.getResources().getDrawable(R.color.gray));

            ((TextView) view.findViewById(R.id.course_content)).setTextColor(context.getResources().getColor(R.color.gray));
            ((TextView) view.findViewById(R.id.overview)).setTextColor(context.getResources().getColor(R.color.colorPrimary));
            ((TextView) view.findViewById(R.id.q_and_a)).setTextColor(context.getResources().getColor(R.color.gray));
            ((TextView) view.findViewById(R.id.resources)).setTextColor(context.getResources().getColor(R.color.gray));

            view.findViewById(R.id.lvExp).setVisibility(View.GONE);
            view.findViewById(R.id.overview_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.q_and_a_layout).setVisibility(View.GONE);

        } else if (id == R.id.resources) {
            course_content_view.setBackground(context.getResources().getDrawable(R.color.gray));
            overview_view.setBackground(context.getResources().getDrawable(R.color.gray));
            q_and_a_view.setBackground(context.getResources().getDrawable(R.color.gray));
            resources_view.setBackground(context.getResources().getDrawable(R.color.colorPrimary));


            ((TextView) view.findViewById(R.id.course_content)).setTextColor(context.getResources().getColor(R.color.gray));
            ((TextView) view.findViewById(R.id.overview)).setTextColor(context.getResources().getColor(R.color.gray));
            ((TextView) view.findViewById(R.id.q_and_a)).setTextColor(context.getResources().getColor(R.color.gray));
            ((TextView) view.findViewById(R.id.resources)).setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else if (id == R.id.submit) {
            // The submit button is hidden while the request runs and comes back in either
            // callback, which blocks repeated submissions.
            if (isValid()) {
                view.findViewById(R.id.submit).setVisibility(View.GONE);
                startLoading(context);
                ReviewInput input = new ReviewInput();
                input.setDescription(comment.getText().toString());
                // The rating is sent as it stands. Only the comment is validated, so a rating of 0
                // is accepted.
                input.setRate(rating_bar.getRating());
                input.setPackage_id(packageOwnModel.getId());
                Presenter.getInstance(context).executeSendReview(input, new AddFeedView() {
                    @Override
                    public void onSuccess() {
                        showMsg(view, "Review sent successfully");

                        view.findViewById(R.id.submit).setVisibility(View.VISIBLE);
                        comment.setText("");
                        // After a successful send, the form is cleared for a new review.
                        rating_bar.setRating(0F);
                        endLoading(context);
                    }

                    @Override
                    public void onFailure() {
                        // On failure, the typed comment and rating are kept so the user can try
                        // again.
                        view.findViewById(R.id.submit).setVisibility(View.VISIBLE);
                        endLoading(context);
                    }
                });

            }
        }
    }

    /**
     * Only an empty comment blocks submission. The error is shown on the comment field itself.
     */
    private boolean isValid() {
        if (comment.getText().toString().isEmpty()) {
            comment.setError("Description");
            return false;
        }

        return true;
    }

    /**
     * This highlights the course content tab, shows the chapter list, and hides the overview and
     * Q&A sections. setup calls it once, and the course content tab calls it on click.
     */
    private void setCourseContent() {
        course_content_view.setBackground(context.getResources().getDrawable(R.color.colorPrimary));
        overview_view.setBackground(context.getResources().getDrawable(R.color.gray));
        q_and_a_view.setBackground(context.getResources().getDrawable(R.color.gray));
        resources_view.setBackground(context.getResources().getDrawable(R.color.gray));


        ((TextView) view.findViewById(R.id.course_content)).setTextColor(context.getResources().getColor(R.color.colorPrimary));
        ((TextView) view.findViewById(R.id.overview)).setTextColor(context.getResources().getColor(R.color.gray));
        ((TextView) view.findViewById(R.id.q_and_a)).setTextColor(context.getResources().getColor(R.color.gray));
        ((TextView) view.findViewById(R.id.resources)).setTextColor(context.getResources().getColor(R.color.gray));


        view.findViewById(R.id.lvExp).setVisibility(View.VISIBLE);
        view.findViewById(R.id.overview_layout).setVisibility(View.GONE);
        view.findViewById(R.id.q_and_a_layout).setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is static and holds this fragment and its views.
        JCVideoPlayer.setJcUserAction(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
