/*
 * Tests the screen behind the drawer's nav_home item, a PackagesFragment. It first lists courses
 * in R.id.recycler, then the packages of a tapped course, and then search results for a keyword.
 * openBrowse and search both wait for R.id.loading to be GONE, which marks a finished load.
 * rowTexts from HomeDashboardTest reads the given text view of each row.
 */
package com.ralvavik.catalogue;

import static com.ralvavik.catalogue.HomeDashboardTest.rowTexts;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.AppTestBase;
import com.ralvavik.R;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.home.PackagesFragment;

import org.junit.Test;

import java.util.List;

/** Browsing courses and searching packages (drawer "Home"). */
public class BrowseAndSearchTest extends AppTestBase {

    /**
     * Selects the drawer's nav_home item and returns the screen's root view once the course list
     * has loaded.
     */
    private static View openBrowse(HomeActivity home) {
        selectDrawerItem(home, R.id.nav_home);
        // Waits both for the fragment and for its loading view to be gone, so the course list is
        // filled before its rows are read.
        waitUntil(home, () -> shown(home) instanceof PackagesFragment
                && shown(home).getView().findViewById(R.id.loading).getVisibility() == View.GONE);
        return shown(home).getView();
    }

    /**
     * Sets the keyword, clicks search, and waits on the loading view again; callers look up the
     * recycler afresh afterwards.
     */
    private static void search(HomeActivity home, View screen, String keyword) {
        ((EditText) screen.findViewById(R.id.keyword)).setText(keyword);
        screen.findViewById(R.id.search).performClick();
        waitUntil(home, () -> screen.findViewById(R.id.loading).getVisibility() == View.GONE);
    }

    @Test
    public void coursesListTheirPackagesAndAKeywordListsMatchingPackages() {
        HomeActivity home = openHome();
        View screen = openBrowse(home);
        RecyclerView list = screen.findViewById(R.id.recycler);
        assertEquals(List.of("Project Management", "Agile Delivery", "Risk Management"), rowTexts(home, list, R.id.name));

        // findViewHolderForAdapterPosition(0) is null unless the first row is laid out, so the
        // course list must have settled; tapping the first course, Project Management, replaces
        // the list with its packages.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The load is done only when loading is gone and the recycler is visible again.
        waitUntil(home, () -> screen.findViewById(R.id.loading).getVisibility() == View.GONE
                && screen.findViewById(R.id.recycler).getVisibility() == View.VISIBLE);
        RecyclerView packages = screen.findViewById(R.id.recycler);
        assertEquals(List.of("Project Management Complete Prep", "Project Management Question Bank"), rowTexts(home, packages, R.id.name));
        // Both package rows name the tapped course in their course view.
        assertEquals(List.of("Project Management", "Project Management"), rowTexts(home, packages, R.id.course));

        // A keyword search replaces the list with the matching packages; scrum yields a single
        // package.
        search(home, screen, "scrum");
        assertEquals(List.of("Agile Foundations Video Course"), rowTexts(home, screen.findViewById(R.id.recycler), R.id.name));
    }

    @Test
    public void aKeywordMatchingNoPackageShowsTheNoItemsView() {
        HomeActivity home = openHome();
        View screen = openBrowse(home);

        // With no match the recycler is hidden and no_items is shown with its single text.
        search(home, screen, "blockchain");
        assertEquals(View.GONE, screen.findViewById(R.id.recycler).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_items).getVisibility());
        assertEquals(List.of("No packages found."), texts(screen.findViewById(R.id.no_items)));
    }
}
