/*
 * Drives the home screen into a package preview, opens chapter 1's video sheet and checks how its
 * rows respond. The demo row starts ChapterVideosPreviewActivity, whose player link, quality menu
 * and chapter list are then checked; a non-demo row only shows a toast. firstChapterVideos feeds
 * playDemo. playDemo needs a sheet list whose row 0 is bound, because it clicks that row and then
 * reads the intent the click started.
 */
package com.ralvavik.catalogue;

import static com.ralvavik.catalogue.PackagePreviewTest.previewSecondPopular;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.AppTestBase;
import com.ralvavik.R;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.home.ChapterVideosBottomSheetFragment;
import com.ralvavik.ui.fragments.home.ChapterVideosPreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/** A chapter's videos from the package preview, and the demo-video player (on a phone tall enough to list both chapters). */
@Config(qualifiers = "w411dp-h891dp")
public class ChapterVideosTest extends AppTestBase {

    /** Opens the preview of the second popular package (combined, chapter 1 has a demo and two other videos) and taps chapter 1. */
    private static RecyclerView firstChapterVideos(HomeActivity home) {
        // The preview's chapter list stays hidden until manage_videos is tapped, so the click and
        // idle must come before position 0 is looked up.
        View preview = previewSecondPopular(home);
        preview.findViewById(R.id.manage_videos).performClick();
        idle(home);
        ((RecyclerView) preview.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The sheet is a fragment that appears later, so the condition checks three things in
        // order: it exists, it has a view, and row 2 is bound. Stopping earlier would let the
        // return line or the tests' row lookups hit null.
        waitUntil(home, () -> sheet(home) != null && sheet(home).getView() != null
                && ((RecyclerView) sheet(home).getView().findViewById(R.id.recycler)).findViewHolderForAdapterPosition(2) != null);
        return sheet(home).getView().findViewById(R.id.recycler);
    }

    /**
     * Returns the first attached ChapterVideosBottomSheetFragment, or null while none is attached;
     * the wait in firstChapterVideos relies on that null.
     */
    private static Fragment sheet(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChapterVideosBottomSheetFragment) return f;
        }
        return null;
    }

    private ChapterVideosPreviewActivity playDemo(HomeActivity home, RecyclerView videos) {
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();   // "Project Charter", a demo
        // Under Robolectric the started intent is only recorded on the home activity's shadow. The
        // player is built here from that intent, so the player gets the intent's extras.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChapterVideosPreviewActivity.class.getName(), intent.getComponent().getClassName());
        ChapterVideosPreviewActivity player = Robolectric.buildActivity(ChapterVideosPreviewActivity.class, intent).setup().get();
        // The tests read jc.url right after this returns, so this wait must cover the player's
        // setup.
        waitUntil(player, () -> player.findViewById(R.id.videoplayer).getVisibility() == View.VISIBLE);
        return player;
    }

    /** The row of the chapter list that shows the text. */
    private static View row(ExpandableListView list, String text) {
        View view = viewWithText(list, text);
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }

    /**
     * For example, video("500000001", "360p") gives the server's base URL followed by
     * files/videos/500000001_360p.mp4.
     */
    private String video(String vimeoId, String quality) {
        return server.baseUrl() + "files/videos/" + vimeoId + "_" + quality + ".mp4";
    }

    @Test
    public void aDemoVideoPlaysWithItsThumbnailQualitiesAndOtherDemosOfTheChapterList() {
        HomeActivity home = openHome();
        RecyclerView videos = firstChapterVideos(home);
        assertEquals(List.of("Project Charter", "Change Control", "Closing a Project"),
                HomeDashboardTest.rowTexts(home, videos, R.id.title));

        ChapterVideosPreviewActivity player = playDemo(home, videos);
        JCVideoPlayerStandard jc = player.findViewById(R.id.videoplayer);
        assertEquals(video("500000001", "360p"), jc.url);
        waitUntil(player, () -> jc.thumbImageView.getDrawable() != null);

        // Tapping setting shows a PopupMenu; ShadowPopupMenu returns the latest one, so its items
        // and listener can be used without a real window.
        player.findViewById(R.id.setting).performClick();
        PopupMenu qualities = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = qualities.getMenu();
        assertEquals(List.of("360p", "720p"), List.of(menu.getItem(0).getTitle().toString(), menu.getItem(1).getTitle().toString()));
        // A tap is simulated by calling the menu's listener with the second item. The url must
        // then switch from the 360p file to the 720p file of the same id.
        shadowOf(qualities).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(1));
        assertEquals(video("500000001", "720p"), jc.url);

        ExpandableListView chapters = player.findViewById(R.id.lvExp);
        View scope = row(chapters, "Scope Management (2 Lecture ) ");
        // performItemClick on the Scope Management header expands chapter 2, so its child rows are
        // created before one of them is tapped.
        chapters.performItemClick(scope, chapters.getPositionForView(scope), 1);
        idle(player);
        row(chapters, "Collecting Requirements").performClick();   // the demo of chapter 2
        // Picking another chapter's demo sets a new link later, so the test waits for the url
        // instead of asserting it at once.
        waitUntil(player, () -> video("500000004", "360p").equals(jc.url));
        // This one has no download entries: it still shows.
        assertEquals(View.GONE, player.findViewById(R.id.loading_video).getVisibility());
    }

    @Test
    public void aVideoThatIsNotADemoAsksToBuyTheCourse() {
        HomeActivity home = openHome();
        RecyclerView videos = firstChapterVideos(home);

        // Position 1 is not a demo, so the tap only shows a toast; getNextStartedActivity must
        // therefore be null.
        videos.findViewHolderForAdapterPosition(1).itemView.performClick();   // "Change Control"
        assertEquals("Buy the course to watch this video", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        ChapterVideosPreviewActivity player = playDemo(home, videos);
        JCVideoPlayerStandard jc = player.findViewById(R.id.videoplayer);
        // Clears earlier toasts, so the next assertion sees only the toast from tapping Closing a
        // Project inside the player's list.
        ShadowToast.reset();
        row(player.findViewById(R.id.lvExp), "Closing a Project").performClick();
        idle(player);
        assertEquals("Buy the course to watch this video", ShadowToast.getTextOfLatestToast());
        // The refused tap must leave the player on the demo's original 360p link.
        assertEquals(video("500000001", "360p"), jc.url);
    }
}
