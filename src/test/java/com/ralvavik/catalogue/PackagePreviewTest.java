/*
 * Checks the package preview fragment, reached from the home popular strip, the browse search and
 * the bottom bar's courses list. previewSecondPopular and loadedPreview are also used by the
 * chapter-video tests. loadedPreview returns once the shown fragment is a
 * PackageDetailsPreviewFragment, data_layout is visible and total_rate_count has text. The tests
 * compare shown texts, section visibility, the enroll intent, and which view is on top of the
 * container before and after back.
 */
package com.ralvavik.catalogue;

import static com.ralvavik.catalogue.HomeDashboardTest.loadedHome;
import static com.ralvavik.catalogue.HomeDashboardTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.AppTestBase;
import com.ralvavik.R;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.home.PackageDetailsPreviewFragment;
import com.ralvavik.ui.fragments.home.PackagesFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The package preview, opened from a package card. */
public class PackagePreviewTest extends AppTestBase {

    /** Taps the second card of the home screen's popular strip (Project Management Complete Prep) and waits for the preview with its reviews. */
    static View previewSecondPopular(HomeActivity home) {
        RecyclerView popular = loadedHome(home).findViewById(R.id.recycler_popular);
        // The popular strip is ordered by students (340, 120, 95), so position 1 is the
        // 120-student package. It is scrolled into view first because its view holder may not be
        // bound yet.
        popular.scrollToPosition(1);
        idle(home);
        popular.findViewHolderForAdapterPosition(1).itemView.performClick();
        return loadedPreview(home);
    }

    static View loadedPreview(HomeActivity home) {
        // Requiring both data_layout and a non-empty total_rate_count means the package details
        // and the reviews summary are both on screen before the view is returned.
        waitUntil(home, () -> shown(home) instanceof PackageDetailsPreviewFragment
                && shown(home).getView().findViewById(R.id.data_layout).getVisibility() == View.VISIBLE
                && ((TextView) shown(home).getView().findViewById(R.id.total_rate_count)).length() > 0);
        return shown(home).getView();
    }

    private static String text(View screen, int id) {
        // Trims, so values are compared without surrounding whitespace.
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void previewShowsThePackageItsChaptersAndReviewsAndEnrollOpensTheBuyerLink() {
        HomeActivity home = openHome();
        View screen = previewSecondPopular(home);

        assertEquals("Project Management Complete Prep", text(screen, R.id.name));
        assertEquals("199", text(screen, R.id.price_before));
        // Masks the paint flags with STRIKE_THRU_TEXT_FLAG: the old price must be drawn struck
        // through.
        assertTrue((((TextView) screen.findViewById(R.id.price_before)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("149", text(screen, R.id.price_after));
        assertEquals(5f, ((RatingBar) screen.findViewById(R.id.rating_bar)).getRating(), 0f);
        assertEquals(List.of("120", "5 Lectures", "14 hours", "2", "English", "12 Days", "Yes", "14 QUESTIONS", "14 QUESTIONS", "14 QUESTIONS"),
                List.of(text(screen, R.id.number_students), text(screen, R.id.lectures), text(screen, R.id.duration),
                        text(screen, R.id.practice_testing), text(screen, R.id.language), text(screen, R.id.access),
                        text(screen, R.id.certificate), text(screen, R.id.knowledge_area), text(screen, R.id.process_groups),
                        text(screen, R.id.mock_exams)));
        assertTrue(texts(screen).contains("Trending"));
        assertTrue(text(screen, R.id.what_you_learn).contains("The five process groups"));
        assertEquals("Basic project experience.", text(screen, R.id.requirement));
        assertEquals("Video lectures and practice exams for the project management exam.", text(screen, R.id.description));
        assertEquals("Project coordinators and new project managers.", text(screen, R.id.who_is_course_for));

        // three reviews rated 5, 4 and 3
        assertEquals(List.of("5", "3"), List.of(text(screen, R.id.total_rate_number), text(screen, R.id.total_rate_count)));
        // One of three reviews is 33.3%, shown as 33%; the 2-star and 1-star levels have no
        // reviews and show 0%.
        assertEquals(List.of("33%", "33%", "33%", "0%", "0%"),
                List.of(text(screen, R.id.rating_5_stars_number), text(screen, R.id.rating_4_stars_number),
                        text(screen, R.id.rating_3_stars_number), text(screen, R.id.rating_2_stars_number),
                        text(screen, R.id.rating_1_stars_number)));
        assertEquals(List.of("Nour Said", "Tarek Ali", "Hana Mostafa"), rowTexts(home, screen.findViewById(R.id.recycler_reviews), R.id.name));

        RecyclerView chapters = screen.findViewById(R.id.recycler);
        // Chapters start hidden; tapping manage_videos shows them so rowTexts can bind their rows.
        assertEquals(View.GONE, chapters.getVisibility());
        screen.findViewById(R.id.manage_videos).performClick();
        idle(home);
        // Shown titles carry a lecture count such as "(3 Lecture )" plus trailing spaces, which
        // the stream trims off before comparing.
        assertEquals(List.of("Integration Management (3 Lecture )", "Scope Management (2 Lecture )"),
                rowTexts(home, chapters, R.id.title).stream().map(String::trim).toList());

        screen.findViewById(R.id.enroll_now).performClick();
        // Enroll opens the package's buyer link with ACTION_VIEW. Robolectric only records the
        // intent on the shadow, so the app is not left.
        Intent buy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals("https://store.example/buy/1", buy.getDataString());
    }

    /** The content sections the preview shows, by their headings. */
    private static List<String> sectionsShown(View screen) {
        List<String> out = new ArrayList<>();
        // Each visible layout adds its heading in a fixed order, so the assertions compare lists
        // in that order.
        if (screen.findViewById(R.id.question_layout).getVisibility() == View.VISIBLE) out.add("Practice questions");
        if (screen.findViewById(R.id.lectures_layout).getVisibility() == View.VISIBLE) out.add("Video lectures");
        if (screen.findViewById(R.id.duration_layout).getVisibility() == View.VISIBLE) out.add("Duration");
        if (screen.findViewById(R.id.recycler_layout).getVisibility() == View.VISIBLE) out.add("Chapters");
        return out;
    }

    /** Searches the keyword on the browse screen and opens the preview of the first result. */
    private static View previewFirstFound(HomeActivity home, View browse, String keyword) {
        ((EditText) browse.findViewById(R.id.keyword)).setText(keyword);
        browse.findViewById(R.id.search).performClick();
        // Result 0 is tapped only after loading is GONE again, so the tap lands on this search's
        // results.
        waitUntil(home, () -> browse.findViewById(R.id.loading).getVisibility() == View.GONE);
        ((RecyclerView) browse.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return loadedPreview(home);
    }

    @Test
    public void aQuestionPackageShowsOnlyItsQuestionsAndAVideoPackageNoQuestions() {
        HomeActivity home = openHome();
        selectDrawerItem(home, R.id.nav_home);
        waitUntil(home, () -> shown(home) instanceof PackagesFragment
                && shown(home).getView().findViewById(R.id.loading).getVisibility() == View.GONE);
        View browse = shown(home).getView();

        View question = previewFirstFound(home, browse, "Question Bank");
        assertEquals("Project Management Question Bank", text(question, R.id.name));
        // The question package shows only practice questions; the video package below shows
        // lectures, duration and chapters, but no questions.
        assertEquals(List.of("Practice questions"), sectionsShown(question));
        // Back returns to the browse screen. The browse view captured earlier is reused for the
        // second search.
        home.onBackPressed();
        idle(home);

        View video = previewFirstFound(home, browse, "Agile Foundations");
        assertEquals("Agile Foundations Video Course", text(video, R.id.name));
        assertEquals(List.of("Video lectures", "Duration", "Chapters"), sectionsShown(video));
    }

    @Test
    public void aPackageTappedUnderTheBottomBarsCoursesOpensOnTopAndBackShowsTheListAgain() {
        HomeActivity home = openHome();
        home.findViewById(R.id.navigation_all_courses).performClick();
        idle(home);
        // The courses page is nested: the activity's primary navigation fragment hosts it in its
        // own child fragment manager.
        Fragment courses = home.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
        View list = courses.getView();
        waitUntil(home, () -> list.findViewById(R.id.loading).getVisibility() == View.GONE);
        ((RecyclerView) list.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(home, () -> list.findViewById(R.id.loading).getVisibility() == View.GONE
                && list.findViewById(R.id.recycler).getVisibility() == View.VISIBLE);
        ((RecyclerView) list.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        View preview = loadedPreview(home);

        ViewGroup container = home.findViewById(R.id.container);
        // The preview is added on top of the list rather than replacing it, so it is the
        // container's last child. After back, the list view itself is last again and still shows
        // its package.
        assertEquals(preview, container.getChildAt(container.getChildCount() - 1));
        home.onBackPressed();
        idle(home);
        assertEquals(list, container.getChildAt(container.getChildCount() - 1));
        assertTrue(texts(list).contains("Project Management Complete Prep"));
    }
}
