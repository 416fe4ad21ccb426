/*
 * Checks the signed-in user's home dashboard: the welcome text, the my-packages, popular and
 * reviews strips, the empty state for a user who owns nothing, and how strip names come from each
 * package's name and content type. rowTexts and loadedHome are shared with the other catalogue
 * tests. Those tests rely on loadedHome returning only when the shown fragment is a HomeFragment
 * and all three of its loading views are GONE.
 */
package com.ralvavik.catalogue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvavik.AppTestBase;
import com.ralvavik.R;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.home.HomeFragment;
import com.ralvavik.ui.fragments.home.OwenPackagesFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The home dashboard: welcome text and the my-packages, popular and reviews strips. */
public class HomeDashboardTest extends AppTestBase {

    /** The text of view id in each row of a strip, scrolling the strip row by row as a person would. */
    static List<String> rowTexts(Activity activity, RecyclerView strip, int id) {
        List<String> out = new ArrayList<>();
        // Each position is scrolled to and idled before reading, because a RecyclerView binds view
        // holders only for rows on screen. Without this, findViewHolderForAdapterPosition returns
        // null past the visible rows.
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            strip.scrollToPosition(i);
            idle(activity);
            out.add(((TextView) strip.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Waits until the shown HomeFragment has loaded its my-packages strip; returns its view. */
    static View loadedHome(HomeActivity home) {
        // The fragment type is checked first, so getView is only called on a HomeFragment. Each
        // strip has its own loading view, and all three must be GONE.
        waitUntil(home, () -> shown(home) instanceof HomeFragment
                && shown(home).getView().findViewById(R.id.shimmer_horizontal_loading).getVisibility() == View.GONE
                && shown(home).getView().findViewById(R.id.loading_popular).getVisibility() == View.GONE
                && shown(home).getView().findViewById(R.id.loading_reviews).getVisibility() == View.GONE);
        return shown(home).getView();
    }

    @Test
    public void dashboardWelcomesTheUserShowsTheThreeStripsAndOpensMyCourses() {
        HomeActivity home = openHome();
        TextView toolbarTitle = home.findViewById(R.id.toolbar_title);
        // The toolbar title gets the user's name some time after launch; waiting for it keeps the
        // drawer step from racing the profile load.
        waitUntil(home, () -> "Sara Adel".equals(toolbarTitle.getText().toString()));
        selectDrawerItem(home, R.id.home);
        View screen = loadedHome(home);

        assertEquals("Welcome back , Sara Adel", ((TextView) screen.findViewById(R.id.welcome_msg)).getText().toString());
        // Package 1 is combined, so it fills two rows, tagged [Exam] and [Video]; the question
        // bank and the video course follow with one row each.
        assertEquals(List.of("Project Management Complete Prep | [Exam]", "Project Management Complete Prep | [Video]",
                        "Project Management Question Bank | [Exam]", "Agile Foundations Video Course | [Video]"),
                rowTexts(home, screen.findViewById(R.id.recycler), R.id.name));
        // most students first: 340, 120, 95
        assertEquals(List.of("Risk Management Essentials", "Project Management Complete Prep", "Project Management Question Bank"),
                rowTexts(home, screen.findViewById(R.id.recycler_popular), R.id.name));
        assertEquals(List.of("Tarek Ali", "Hana Mostafa"), rowTexts(home, screen.findViewById(R.id.recycler_reviews), R.id.name));

        screen.findViewById(R.id.my_courses).performClick();
        idle(home);
        assertEquals(OwenPackagesFragment.class, shown(home).getClass());
    }

    @Test
    public void aUserWithNoPackagesSeesTheStripsNoItemsView() {
        logIn("omar@hotmail.com", "secret456");
        // This test does not use openHome for the second user: HomeActivity is built from the
        // intent that the launched activity starts next.
        Intent next = shadowOf(launch().get()).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        View screen = loadedHome(home);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_items).getVisibility());
        // With no owned packages, no_items holds a single text and the strip's RecyclerView is
        // hidden.
        assertEquals(List.of("You have no courses yet."), texts(screen.findViewById(R.id.no_items)));
        assertEquals(View.GONE, screen.findViewById(R.id.recycler).getVisibility());
    }

    @Test
    public void stripNamesTagExamAndVideoPackagesSplitCombinedOnesAndDropOtherTypes() throws Exception {
        // The backend's package records are edited before the home screen opens, so the home
        // screen loads the changed names and content types.
        Map<Long, JsonObject> packages = backendField("packages");
        packages.get(1L).addProperty("name", " Complete Prep| ");   // combined
        packages.get(2L).addProperty("name", "Question Bank|");     // question
        packages.get(3L).addProperty("name", "Agile Course");       // video
        packages.get(4L).addProperty("content_type", "bundle");     // neither
        // Adds package 4 to the signed-in user's owned list, so any row it produced would appear
        // in the strip.
        for (JsonObject user : this.<List<JsonObject>>backendField("users")) {
            if (EMAIL.equals(user.get("email").getAsString())) user.getAsJsonArray("owned_packages").add(4);
        }

        HomeActivity home = openHome();
        View screen = loadedHome(home);

        // Package 4, typed bundle, is owned but yields no row, so the strip has four rows from
        // packages 1 to 3. Package 1 gives two rows; for example, " Complete Prep| " shows as
        // "Complete Prep | [Exam]".
        assertEquals(List.of("Complete Prep | [Exam]", "Complete Prep | [Video]", "Question Bank| [Exam]", "Agile Course | [Video]"),
                rowTexts(home, screen.findViewById(R.id.recycler), R.id.name));
    }
}
