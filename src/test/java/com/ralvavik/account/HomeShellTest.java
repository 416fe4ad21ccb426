/*
 * Exercises HomeActivity's shell: the user's name and email in the toolbar and drawer header,
 * opening and closing the end-side drawer, every drawer entry and every bottom-bar item. Drawer
 * rows check the fragment the activity shows and the activity title. Bottom-bar rows read the
 * NavHostFragment's primary navigation fragment instead. Both compare against topmostScreen, the
 * last child of R.id.container, so a destination that is created but left under another view
 * fails.
 */
package com.ralvavik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;

import com.ralvavik.R;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.home.ExamAnalyticsFragment;
import com.ralvavik.ui.fragments.home.FaqFragment;
import com.ralvavik.ui.fragments.home.FeedbackFragment;
import com.ralvavik.ui.fragments.home.FreeVideosFragment;
import com.ralvavik.ui.fragments.home.HomeFragment;
import com.ralvavik.ui.fragments.home.OwenPackagesFragment;
import com.ralvavik.ui.fragments.home.PackagesFragment;
import com.ralvavik.ui.fragments.home.ProfileEditFragment;
import com.ralvavik.ui.fragments.home.QuizCreateFragment;
import com.ralvavik.ui.fragments.home.StudyMaterialsFragment;
import com.ralvavik.utilities.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

/** HomeActivity: the user in the toolbar and drawer header, the drawer, and the bottom bar. */
public class HomeShellTest extends AccountTestBase {

    /**
     * Reads the current text of the TextView with this id under root; a missing id gives
     * NullPointerException and a non-TextView gives ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheUserAndTheToolbarAndBottomBarOpenTheDrawerThatBackCloses() {
        HomeActivity home = openHome();
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        // Only the toolbar title is waited for; the subtitle and both header texts are read
        // directly afterwards, so they must be filled by the time the title is.
        waitUntil(home, () -> "Sara Adel".equals(text(home.getWindow().getDecorView(), R.id.toolbar_title)));
        assertEquals("sara@gmail.com", text(home.getWindow().getDecorView(), R.id.toolbar_sub_title));
        assertEquals("Hi , Sara Adel", text(header, R.id.nav_title));
        assertEquals("sara@gmail.com", text(header, R.id.nav_email));

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The toolbar's menu view opens the drawer on Gravity.END, which is the right side in a
        // left-to-right layout.
        home.findViewById(R.id.toolbar_menu).performClick();
        waitUntil(home, () -> drawer.isDrawerOpen(Gravity.END));
        // Back with the drawer open must only close it: the same fragment instance stays shown and
        // the activity does not finish.
        Fragment before = shown(home);
        home.onBackPressed();
        waitUntil(home, () -> !drawer.isDrawerVisible(Gravity.END));
        assertSame(before, shown(home));
        assertFalse(home.isFinishing());

        // The bottom bar's menu item must open the same end-side drawer.
        tapBottomItem(home, R.id.navigation_menu);
        waitUntil(home, () -> drawer.isDrawerOpen(Gravity.END));
    }

    @Test
    public void offlineHomeShowsTheUserKeptFromTheLastVisit() {
        HomeActivity first = openHome();
        // Waits until Prefs holds the user model from the first visit, so the second activity has
        // something kept to show.
        waitUntil(first, () -> new Prefs(context).getMY_MODEL() != null);

        // Changes the api.base.url system property before building a second HomeActivity, so the
        // following checks show what was kept from the first visit.
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        // The header is asserted right after setup with no wait, so its text must be filled from
        // what is already stored when the activity is created.
        assertEquals("Hi , Sara Adel", text(header, R.id.nav_title));
        waitUntil(home, () -> "Sara Adel".equals(text(home.getWindow().getDecorView(), R.id.toolbar_title)));
        assertEquals("sara@gmail.com", text(home.getWindow().getDecorView(), R.id.toolbar_sub_title));
    }

    @Test
    public void eachDrawerItemOpensItsScreenWithItsTitle() {
        HomeActivity home = openHome();
        // Each row is a drawer item id, the fragment class expected to be shown, and the expected
        // activity title; nav_home and R.id.home both expect the title Home but different
        // fragments.
        Object[][] items = {
                {R.id.nav_home, PackagesFragment.class, "Home"},
                {R.id.nav_free_quiz, QuizCreateFragment.class, "Free Quiz"},
                {R.id.nav_premium_quiz, OwenPackagesFragment.class, "Premium Quiz"},
                {R.id.nav_score_history, ExamAnalyticsFragment.class, "Exam Analytics"},
                {R.id.faqs, FaqFragment.class, "FAQs"},
                {R.id.study_material, StudyMaterialsFragment.class, "Study Materials"},
                {R.id.free_videos, FreeVideosFragment.class, "Free Videos"},
                {R.id.profile, ProfileEditFragment.class, "Profile"},
                {R.id.feedback, FeedbackFragment.class, "Feedback"},
                {R.id.home, HomeFragment.class, "Home"},
        };
        // Rows run in sequence on one activity, so each row also covers leaving the previous row's
        // screen.
        for (Object[] item : items) {
            selectDrawerItem(home, (Integer) item[0]);
            assertEquals(item[1], shown(home).getClass());
            // The shown fragment's view must be the container's topmost child, not merely present
            // beneath an older screen.
            assertSame(shown(home).getView(), topmostScreen(home));
            assertEquals(item[2], home.getTitle().toString());
        }
    }

    @Test
    public void theBottomBarsFourItemsShowTheirDestinations() {
        HomeActivity home = openHome();
        // Each row pairs a bottom-bar item id with the fragment class expected as the navigation
        // host's primary fragment; navigation_home is last, so the loop ends on HomeFragment.
        Object[][] items = {
                {R.id.navigation_my_courses, OwenPackagesFragment.class},
                {R.id.navigation_all_courses, PackagesFragment.class},
                {R.id.navigation_profile, ProfileEditFragment.class},
                {R.id.navigation_home, HomeFragment.class},
        };
        for (Object[] item : items) {
            tapBottomItem(home, (Integer) item[0]);
            // Bottom-bar destinations are hosted by the NavHostFragment, so they are read from its
            // child fragment manager rather than from shown.
            Fragment destination = navHost(home).getChildFragmentManager().getPrimaryNavigationFragment();
            assertEquals(item[1], destination.getClass());
            assertSame(destination.getView(), topmostScreen(home));
        }
    }

    /**
     * Clicks the item view found inside bottom_nav, then calls idle so the navigation it starts is
     * done before the caller checks.
     */
    private static void tapBottomItem(HomeActivity home, int itemId) {
        home.findViewById(R.id.bottom_nav).findViewById(itemId).performClick();
        idle(home);
    }

    /**
     * Returns the first NavHostFragment among the activity's top-level fragments and fails the
     * test with an AssertionError if none is attached.
     */
    private static NavHostFragment navHost(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NavHostFragment) return (NavHostFragment) fragment;
        }
        throw new AssertionError("no NavHostFragment");
    }

    /** The screen drawn on top in the container, the one a person sees. */
    private static View topmostScreen(HomeActivity home) {
        ViewGroup container = home.findViewById(R.id.container);
        // With an empty container the index is -1, and getChildAt returns null for it.
        return container.getChildAt(container.getChildCount() - 1);
    }
}
