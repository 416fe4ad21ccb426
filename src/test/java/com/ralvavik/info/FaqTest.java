/*
 * Opens the FAQ screen from the home drawer and checks that its list shows each question followed
 * by its answer. It then stops the shared server and selects the item again, which must replace
 * the list with the offline message. The order matters: stopping the server first makes the second
 * load fail.
 */
package com.ralvavik.info;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ralvavik.AppTestBase;
import com.ralvavik.R;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.home.FaqFragment;

import org.junit.Test;

import java.util.List;

/** The FAQ screen from the drawer. */
public class FaqTest extends AppTestBase {

    @Test
    public void drawerFaqsListsQuestionsWithAnswersAndTheOfflineViewWhenTheServerIsGone() {
        HomeActivity home = openHome();
        selectDrawerItem(home, R.id.faqs);
        // Waiting for a visible recycler, not only for the fragment, keeps the assertion from
        // reading a list that has not loaded yet.
        waitUntil(home, () -> shown(home) instanceof FaqFragment
                && shown(home).getView().findViewById(R.id.recycler).getVisibility() == View.VISIBLE);
        List<String> texts = texts(shown(home).getView());
        assertEquals(List.of(
                "How do I buy a package?", "Open the package and press Enroll now.",
                "Can I download lectures?", "Yes, use the download icon next to a lecture in an owned course.",
                "What score passes an exam?", "A score of 75% or more."), texts);

        server.stop();
        // Selecting FAQs again makes the screen load anew, now against a stopped server.
        selectDrawerItem(home, R.id.faqs);
        waitUntil(home, () -> shown(home).getView().findViewById(R.id.no_internet).getVisibility() == View.VISIBLE);
        assertEquals(List.of("Could not load. Check your connection."), texts(shown(home).getView()));
    }
}
