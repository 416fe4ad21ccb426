/*
 * Checks the signed-in user's owned packages and what they open. This covers the My packages list
 * with progress; the owned video course screen with its player, chapter list, tabs and reviews;
 * lecture downloads into the app's root directory; free videos; and the lists' empty and offline
 * states. Activities started by a tap are built by hand from the intent recorded on the starting
 * activity's shadow. Helpers wait on view state; waitForAnswers instead polls the HTTP client's
 * dispatcher. Later steps reopen screens to see what earlier steps changed: progress, watched
 * marks, reviews and files.
 */
package com.ralvavik.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralvavik.AppTestBase;
import com.ralvavik.R;
import com.ralvavik.network.APIClient;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.home.CourseOwnDetailsActivity;
import com.ralvavik.ui.fragments.home.FreeVideoDetailsFragment;
import com.ralvavik.ui.fragments.home.FreeVideosFragment;
import com.ralvavik.ui.fragments.home.OwenPackagesFragment;
import com.ralvavik.ui.fragments.home.OwnPackageDetailExamFragment;
import com.ralvavik.utilities.Prefs;
import com.ralvavik.utilities.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Owned packages, the owned video course, lecture downloads and free videos, against the stand-in. */
@Config(qualifiers = "w411dp-h1200dp") // a tall phone, so that the lists' rows are all laid out
public class OwnedCoursesTest extends AppTestBase {

    // ---------------------------------------------------------------- helpers

    /** The list's rows once they are laid out. */
    private static RecyclerView rows(FragmentActivity activity, View root) {
        // Waits for at least one child as well as visibility, because a recycler can be visible
        // before any row is laid out.
        RecyclerView recycler = root.findViewById(R.id.recycler);
        waitUntil(activity, () -> recycler.getVisibility() == View.VISIBLE && recycler.getChildCount() > 0);
        return recycler;
    }

    private static View row(RecyclerView recycler, int position) {
        // Only bound positions have a view holder; an unbound one gives null here, and the caller
        // then fails.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drawer "Premium Quiz": My packages, once its cards show. */
    private OwenPackagesFragment openMyPackages(HomeActivity home) {
        // The cast expects selectDrawerItem to have made OwenPackagesFragment the shown fragment;
        // any other fragment throws ClassCastException.
        selectDrawerItem(home, R.id.nav_premium_quiz);
        OwenPackagesFragment fragment = (OwenPackagesFragment) shown(home);
        // rows is called only for its wait, so the cards are laid out before card() or texts()
        // read them.
        rows(home, fragment.getView());
        return fragment;
    }

    /** The card of My packages that shows the name. */
    private static View card(Fragment list, String name) {
        View view = viewWithText(list.getView(), name);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Taps the package's card in My packages and opens the course screen it starts. */
    private CourseOwnDetailsActivity openCourse(HomeActivity home, String cardName) {
        card(openMyPackages(home), cardName).performClick();
        // The card's tap only records an intent. The course activity is built from it, so extras
        // such as package_id reach the course screen.
        Intent started = shadowOf(home).getNextStartedActivity();
        CourseOwnDetailsActivity course = Robolectric.buildActivity(CourseOwnDetailsActivity.class, started).setup().get();
        idle(course);
        return course;
    }

    private static JCVideoPlayerStandard player(FragmentActivity activity) {
        return activity.findViewById(R.id.videoplayer);
    }

    /** Waits until the shown player is set up with the stand-in's file at path. */
    private void waitForLink(FragmentActivity activity, String path) {
        // The player's url must equal the base URL plus path, such as
        // files/videos/500000002_360p.mp4, and the player must also be visible.
        waitUntil(activity, () -> (server.baseUrl() + path).equals(player(activity).url)
                && player(activity).getVisibility() == View.VISIBLE);
    }

    /** The shown row of the chapter list whose title is title. */
    private static View lecture(FragmentActivity activity, String title) {
        ExpandableListView list = activity.findViewById(R.id.lvExp);
        waitUntil(activity, () -> rowOf(list, title) != null);
        return rowOf(list, title);
    }

    private static View rowOf(ExpandableListView list, String title) {
        // Only laid-out children are searched, so a collapsed chapter's lectures are not found
        // until openChapter expands it. startsWith lets a header match without its lecture count,
        // as "Scope Management" matches "Scope Management (2 Lecture )".
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.title);
            if (text != null && text.getText().toString().startsWith(title)) return list.getChildAt(i);
        }
        return null;
    }

    /** Taps a chapter's header, as a person opens it. */
    private static void openChapter(FragmentActivity activity, String name) {
        ExpandableListView list = activity.findViewById(R.id.lvExp);
        View header = lecture(activity, name);
        int position = list.getPositionForView(header);
        // performItemClick with the header's flat position and id toggles the group as a tap does.
        // Calling this on a chapter that is already open closes it.
        list.performItemClick(header, position, list.getItemIdAtPosition(position));
        idle(activity);
    }

    /** Waits, without running the main thread, until every request has its answer queued there. */
    private void waitForAnswers() throws InterruptedException {
        // Reads the dispatcher of the OkHttpClient behind the app's Retrofit client; the cast
        // requires callFactory to be that client.
        Dispatcher requests = ((OkHttpClient) APIClient.getClient(context).callFactory()).dispatcher();
        long end = System.currentTimeMillis() + 15000;
        // Polls every 5 ms until no call is running, failing the assert if 15000 ms pass first.
        while (requests.runningCallsCount() > 0) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /** Opens the `setting` quality menu and picks the quality. */
    private static void pickQuality(FragmentActivity activity, String quality) {
        activity.findViewById(R.id.setting).performClick();
        // The popup must be showing. Its menu is then scanned for the item whose title equals
        // quality.
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        assertTrue(popup.isShowing());
        android.view.Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // contentEquals compares the String with the CharSequence title, which need not be a
            // String.
            if (quality.contentEquals(item.getTitle())) {
                popup.getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        // Reached only when no item matches, so a missing quality fails with its name.
        throw new AssertionError("no quality " + quality);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void myPackagesListTheOwnedPackagesWithProgressAndOpenTheirScreens() {
        HomeActivity home = openHome();

        OwenPackagesFragment list = openMyPackages(home);
        List<String> texts = texts(list.getView());
        assertTrue(texts.contains("Project Management Complete Prep | [Exam]"));
        assertTrue(texts.contains("Project Management Complete Prep | [Video]"));
        assertTrue(texts.contains("Project Management Question Bank | [Exam]"));
        assertTrue(texts.contains("Agile Foundations Video Course | [Video]"));
        // Progress shows two decimals: 1 watched of 5 lectures is 1 / 5 × 100 = 20.00.
        assertTrue(texts(card(list, "Project Management Complete Prep | [Video]")).contains("20.00")); // 1 of 5 lectures
        List<String> unstarted = texts(card(list, "Agile Foundations Video Course | [Video]"));
        assertTrue(unstarted.contains("Start course"));
        // An unstarted course shows Start course and no % done figure.
        assertFalse(unstarted.contains("% done"));

        RecyclerView recycler = rows(home, list.getView());
        // Combined package 1 fills rows 0 (Exam) and 1 (Video), so row 1 is its video side.
        row(recycler, 1).performClick(); // the video side of package 1
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseOwnDetailsActivity.class.getName(), started.getComponent().getClassName());
        // package_id travels as a String extra. The details extras are text that includes the
        // package name and a lecture title.
        assertEquals("1", started.getStringExtra("package_id"));
        assertTrue(started.getStringExtra("package_details").contains("Project Management Complete Prep | [Video]"));
        assertTrue(started.getStringExtra("package_user_details").contains("Change Control"));

        // The question bank opens a fragment inside the home activity instead of starting an
        // activity.
        row(recycler, 2).performClick(); // the question bank
        waitUntil(home, () -> shown(home) instanceof OwnPackageDetailExamFragment
                && texts(shown(home).getView()).contains("Project Management Question Bank"));

        // The bottom bar and Home's "See all" open the same list.
        home.<BottomNavigationView>findViewById(R.id.bottom_nav).setSelectedItemId(R.id.navigation_my_courses);
        idle(home);
        // The bottom bar's pages live in a NavHostFragment, so its child manager's primary
        // fragment is the page shown.
        Fragment bottom = navHost(home).getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(bottom instanceof OwenPackagesFragment);
        rows(home, bottom.getView());

        // A fresh HomeActivity starts on the home screen, whose my_courses link must lead to the
        // same list.
        HomeActivity again = openHome();
        shown(again).getView().findViewById(R.id.my_courses).performClick();
        idle(again);
        assertTrue(shown(again) instanceof OwenPackagesFragment);
        assertTrue(texts(rows(again, shown(again).getView())).contains("Agile Foundations Video Course | [Video]"));
    }

    private static NavHostFragment navHost(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavHostFragment) return (NavHostFragment) f;
        }
        throw new AssertionError("no NavHostFragment");
    }

    @Test
    public void anOwnedCoursePlaysFromTheLastVideoMarksWatchedAndTakesReviews() {
        HomeActivity home = openHome();
        CourseOwnDetailsActivity course = openCourse(home, "Project Management Complete Prep | [Video]");
        View root = shown(course).getView();
        assertTrue(texts(root).contains("Project Management Complete Prep | [Video]"));

        // Resumes at the last watched video, 1002 "Change Control", streamed from the stand-in.
        waitForLink(course, "files/videos/500000002_360p.mp4");
        // The thumbnail is checked in its own wait, as a BitmapDrawable, after the link is set.
        waitUntil(course, () -> player(course).thumbImageView.getDrawable() instanceof BitmapDrawable);

        // The video completes: the next one plays.
        player(course).onAutoCompletion();
        waitForLink(course, "files/videos/500000003_360p.mp4");

        // A lecture picked in the chapter list plays.
        openChapter(course, "Scope Management");
        lecture(course, "Collecting Requirements").performClick();
        waitForLink(course, "files/videos/500000004_360p.mp4");

        // The quality menu switches the link.
        pickQuality(course, "720p");
        // Switching quality keeps the video id and changes only the suffix, from 360p to 720p.
        assertEquals(server.baseUrl() + "files/videos/500000004_720p.mp4", player(course).url);

        // The tabs switch their panels.
        root.findViewById(R.id.overview).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.overview_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.lvExp).getVisibility());
        root.findViewById(R.id.q_and_a).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.q_and_a_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.overview_layout).getVisibility());
        root.findViewById(R.id.course_content).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.lvExp).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.q_and_a_layout).getVisibility());

        // Reviews: the package's list; an empty comment is refused; a sent one is stored.
        root.findViewById(R.id.q_and_a).performClick();
        RecyclerView reviews = root.findViewById(R.id.recycler_reviews);
        waitUntil(course, () -> texts(reviews).contains("Nour Said"));
        EditText comment = root.findViewById(R.id.comment);
        // Submitting with an empty comment puts the error text Description on the EditText.
        root.findViewById(R.id.submit).performClick();
        assertEquals("Description", String.valueOf(comment.getError()));
        comment.setText("Clear change control steps.");
        root.<RatingBar>findViewById(R.id.rating_bar).setRating(4);
        root.findViewById(R.id.submit).performClick();
        waitUntil(course, () -> "Review sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The course is finished so that openMyPackages reads the updated progress from the home
        // activity.
        course.finish();

        // Afterwards: three of five lectures watched, the marks show, and the review is listed.
        OwenPackagesFragment list = openMyPackages(home);
        // Three watched of five gives 3 / 5 × 100 = 60.00, up from 20.00.
        assertTrue(texts(list.getView()).contains("60.00"));
        CourseOwnDetailsActivity reopened = openCourse(home, "Project Management Complete Prep | [Video]");
        // The reopened course resumes at the last video played, Collecting Requirements
        // (500000004). The link is the 360p file, not the 720p chosen earlier.
        waitForLink(reopened, "files/videos/500000004_360p.mp4");
        assertEquals(View.VISIBLE, lecture(reopened, "Collecting Requirements").findViewById(R.id.watched).getVisibility());
        View reopenedRoot = shown(reopened).getView();
        reopenedRoot.findViewById(R.id.q_and_a).performClick();
        // The new review is listed under the user's name, along with its comment.
        waitUntil(reopened, () -> texts(reopenedRoot.findViewById(R.id.recycler_reviews)).contains("Sara Adel"));
        assertTrue(texts(reopenedRoot.findViewById(R.id.recycler_reviews)).contains("Clear change control steps."));
    }

    @Test
    public void afterTheLastVideoOfTheCourseOrBeforeAChapterWithoutVideosNothingMorePlays() {
        HomeActivity home = openHome();
        CourseOwnDetailsActivity course = openCourse(home, "Project Management Complete Prep | [Video]");
        waitForLink(course, "files/videos/500000002_360p.mp4");
        openChapter(course, "Scope Management");
        // Work Breakdown Structure (500000005) is the course's last video, so completing it must
        // not request another.
        lecture(course, "Work Breakdown Structure").performClick();   // the course's last video
        waitForLink(course, "files/videos/500000005_360p.mp4");
        player(course).onAutoCompletion();
        // loading_video staying GONE is how the test sees that no next video was fetched.
        assertEquals(View.GONE, course.findViewById(R.id.loading_video).getVisibility());   // no new fetch
        course.finish();

        CourseOwnDetailsActivity agile = openCourse(home, "Agile Foundations Video Course | [Video]");
        waitForLink(agile, "files/videos/500000006_360p.mp4");
        openChapter(agile, "Scrum Basics");
        // Scrum Events is the last video before Kanban Basics, a chapter without videos, so
        // completion stops here too.
        lecture(agile, "Scrum Events").performClick();   // "Kanban Basics", the next chapter, has no videos
        waitForLink(agile, "files/videos/500000009_360p.mp4");
        player(agile).onAutoCompletion();
        assertEquals(View.GONE, agile.findViewById(R.id.loading_video).getVisibility());
    }

    @Test
    public void aDownloadedLectureIsMarkedAndPlaysFromTheFile() {
        HomeActivity home = openHome();
        CourseOwnDetailsActivity course = openCourse(home, "Agile Foundations Video Course | [Video]");
        // Nothing watched yet: the course opens at its first video.
        waitForLink(course, "files/videos/500000006_360p.mp4");

        View row = lecture(course, "Agile Principles");
        row.findViewById(R.id.download).performClick();
        // Downloads are saved in Utils.getRootDirPath under the video id plus .mp4; here that is
        // 500000007.mp4.
        File file = new File(Utils.getRootDirPath(course), "500000007.mp4");
        waitUntil(course, () -> "Download completed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(file.length() > 0);
        // The progress bar must reach 100, and the row is looked up again before the icon is read.
        assertEquals(100, row.<ProgressBar>findViewById(R.id.download_loading).getProgress());
        ImageView icon = lecture(course, "Agile Principles").findViewById(R.id.download);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // A finished download swaps the icon for review_correct; getCreatedFromResId tells which
        // resource the drawable was made from.
        assertEquals(R.drawable.review_correct, shadowOf(icon.getDrawable()).getCreatedFromResId());

        lecture(course, "Agile Principles").performClick();
        waitUntil(course, () -> ("file://" + file.getAbsolutePath()).equals(player(course).url));
        assertEquals(View.GONE, course.findViewById(R.id.setting).getVisibility());
    }

    @Test
    public void lectureDownloadsDrawOnTheirOwnRowsRunTogetherAndOneWithNoLinkCanBeTappedAgain() throws Exception {
        HomeActivity home = openHome();
        CourseOwnDetailsActivity course = openCourse(home, "Agile Foundations Video Course | [Video]");
        waitForLink(course, "files/videos/500000006_360p.mp4");
        File dir = new File(Utils.getRootDirPath(course));

        // Scrum Roles downloads while Agile Mindset is opened: its row view now shows Agile Principles.
        openChapter(course, "Scrum Basics");
        // The download is started, and a different chapter is opened before it finishes.
        lecture(course, "Scrum Roles").findViewById(R.id.download).performClick();
        openChapter(course, "Agile Mindset");
        waitUntil(course, () -> "Download completed".equals(ShadowToast.getTextOfLatestToast()));
        ImageView principles = lecture(course, "Agile Principles").findViewById(R.id.download);
        // Agile Principles was never downloaded, so its icon must still be the download arrow,
        // even though the finished download was for another lecture.
        assertEquals(R.drawable.ic_file_download_black_24dp, shadowOf(principles.getDrawable()).getCreatedFromResId());

        // A second download tapped while the first one runs starts too: both answers are handled together.
        lecture(course, "Agile Values").findViewById(R.id.download).performClick();
        // Tapped while Agile Values' request is still running. waitForAnswers lets both requests
        // finish without running the main thread, so both answers are handled in the following
        // idle.
        lecture(course, "Agile Principles").findViewById(R.id.download).performClick();
        waitForAnswers();
        // Agile Values is 500000006 and Agile Principles is 500000007; both files must end up
        // written.
        waitUntil(course, () -> new File(dir, "500000006.mp4").exists() && new File(dir, "500000007.mp4").exists());

        // Scrum Events has no download link: the icon comes back.
        openChapter(course, "Scrum Basics");
        View events = lecture(course, "Scrum Events");
        // With no link, the icon must come back and the loading bar hide, so the row can be tapped
        // again; no file is written.
        events.findViewById(R.id.download).performClick();
        waitUntil(course, () -> events.findViewById(R.id.download).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, events.findViewById(R.id.download_loading).getVisibility());
        assertFalse(new File(dir, "500000009.mp4").exists());
    }

    @Test
    public void freeVideosListAndPlayWithAQualityMenu() throws Exception {
        HomeActivity home = openHome();
        selectDrawerItem(home, R.id.free_videos);
        FreeVideosFragment fragment = (FreeVideosFragment) shown(home);
        RecyclerView recycler = rows(home, fragment.getView());
        // The list texts hold both video titles and Free Lessons.
        assertTrue(texts(recycler).contains("What Is a Project?"));
        assertTrue(texts(recycler).contains("Meet the Process Groups"));
        assertTrue(texts(recycler).contains("Free Lessons"));

        // Row 1's download view starts FreeVideoDetailsFragment as an activity, so it is built
        // from the recorded intent.
        row(recycler, 1).findViewById(R.id.download).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FreeVideoDetailsFragment.class.getName(), started.getComponent().getClassName());
        FreeVideoDetailsFragment details = Robolectric.buildActivity(FreeVideoDetailsFragment.class, started).setup().get();
        assertTrue(shows(details, "A tour of the five process groups."));
        waitForLink(details, "files/videos/500000102_360p.mp4");
        pickQuality(details, "720p");
        assertEquals(server.baseUrl() + "files/videos/500000102_720p.mp4", player(details).url);

        // A video with a local copy plays it and fetches nothing.
        File file = new File(Utils.getRootDirPath(context), "500000101.mp4");
        Files.write(file.toPath(), new byte[1024]);
        row(recycler, 0).findViewById(R.id.download).performClick();
        FreeVideoDetailsFragment local = Robolectric.buildActivity(FreeVideoDetailsFragment.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("file://" + file.getAbsolutePath(), player(local).url);
        // loading_video stays GONE because nothing is fetched.
        assertEquals(View.GONE, local.findViewById(R.id.loading_video).getVisibility());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void withNothingOwnedOrNoValidTokenTheListsSayWhy() {
        // The second user owns nothing, so My packages must show no_items and hide its recycler.
        logIn("omar@hotmail.com", "secret456");
        HomeActivity omar = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(launch().get()).getNextStartedActivity()).setup().get();
        selectDrawerItem(omar, R.id.nav_premium_quiz);
        View empty = shown(omar).getView();
        waitUntil(omar, () -> empty.findViewById(R.id.no_items).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.recycler).getVisibility());

        // A token the stand-in no longer accepts: both lists show the offline view.
        new Prefs(context).setACCESS_TOKEN("expired");
        // The drawer item is selected again, so the packages list loads anew after the token
        // change.
        selectDrawerItem(omar, R.id.nav_premium_quiz);
        View packages = shown(omar).getView();
        waitUntil(omar, () -> packages.findViewById(R.id.no_internet).getVisibility() == View.VISIBLE);
        selectDrawerItem(omar, R.id.free_videos);
        View videos = shown(omar).getView();
        waitUntil(omar, () -> videos.findViewById(R.id.no_internet).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, videos.findViewById(R.id.recycler).getVisibility());
    }
}
