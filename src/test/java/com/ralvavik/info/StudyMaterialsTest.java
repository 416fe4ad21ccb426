/*
 * Opens study materials from the drawer and checks the course list, where each course is followed
 * by its material count ("1 material" is singular). Clicking the first course must open the inner
 * fragment with that course's material titles. The first material's download icon must then start
 * an ACTION_VIEW intent whose data is the file's URL under the server's base URL.
 */
package com.ralvavik.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.AppTestBase;
import com.ralvavik.R;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.home.StudyMaterialsFragment;
import com.ralvavik.ui.fragments.home.StudyMaterialsInnerFragment;

import org.junit.Test;

import java.util.List;

/** Study materials from the drawer: courses, a course's materials, and a material's file link. */
public class StudyMaterialsTest extends AppTestBase {

    @Test
    public void aCourseOpensItsMaterialsAndTheDownloadIconOpensTheFile() {
        HomeActivity home = openHome();
        selectDrawerItem(home, R.id.study_material);
        waitUntil(home, () -> shown(home) instanceof StudyMaterialsFragment
                && shown(home).getView().findViewById(R.id.recycler).getVisibility() == View.VISIBLE);
        assertEquals(List.of("Project Management", "2 materials", "Agile Delivery", "1 material"), texts(shown(home).getView()));

        RecyclerView courses = shown(home).getView().findViewById(R.id.recycler);
        // The view holder at position 0 exists only because the wait above made the list visible.
        courses.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A non-null view is also required, since the texts are read from it right after.
        waitUntil(home, () -> shown(home) instanceof StudyMaterialsInnerFragment && shown(home).getView() != null);
        assertEquals(List.of("Formula Sheet", "Process Groups Chart"), texts(shown(home).getView()));

        RecyclerView materials = shown(home).getView().findViewById(R.id.recycler);
        materials.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download).performClick();
        // The next started activity is read without waiting, so the click must start it
        // synchronously.
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.baseUrl() + "files/materials/formula-sheet.pdf", view.getDataString());
    }
}
