/*
 * Drives the feedback screen from the drawer. It reads the list rows, fills in and submits the
 * form, and checks the toast, the cleared fields and the reloaded list. A second test submits with
 * an empty title and then an empty comment. Each must set that field's error and leave the list at
 * its two entries. The helpers run in a fixed order: openFeedback loads the screen, send submits,
 * and rows reads what is bound.
 */
package com.ralvavik.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.AppTestBase;
import com.ralvavik.R;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.home.FeedbackFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The feedback screen from the drawer: the list, sending, and the checks before sending. */
public class FeedbackTest extends AppTestBase {

    /**
     * Selecting the drawer item again reloads the list, so callers use this both to open the
     * screen and to refresh it. It returns once the loading view is GONE.
     */
    private static View openFeedback(HomeActivity home) {
        selectDrawerItem(home, R.id.feedback);
        waitUntil(home, () -> shown(home) instanceof FeedbackFragment
                && shown(home).getView().findViewById(R.id.loading).getVisibility() == View.GONE);
        return shown(home).getView();
    }

    /** Name and text of each row of the feedback list. */
    private static List<String> rows(View screen) {
        // Each position must already have a bound view holder, because
        // findViewHolderForAdapterPosition returns null for a row that is not laid out. The row
        // text is trimmed so that trailing whitespace does not affect the comparison.
        RecyclerView list = screen.findViewById(R.id.recycler_feedback);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            out.add(((TextView) row.findViewById(R.id.name)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.text)).getText().toString().trim());
        }
        return out;
    }

    /**
     * The rating is always 4, and the method does not wait for anything. Callers wait for the
     * toast or check the field errors themselves.
     */
    private static void send(HomeActivity home, View screen, String title, String comment) {
        ((EditText) screen.findViewById(R.id.title)).setText(title);
        ((EditText) screen.findViewById(R.id.comment)).setText(comment);
        ((RatingBar) screen.findViewById(R.id.rating_bar)).setRating(4);
        screen.findViewById(R.id.submit).performClick();
    }

    @Test
    public void sentFeedbackIsConfirmedClearedAndListedWithTheUsersName() {
        HomeActivity home = openHome();
        View screen = openFeedback(home);
        // Two entries are already in the list before anything is sent.
        assertEquals(List.of("Tarek Ali: Good videos, more questions please.", "Hana Mostafa: The mock exams helped me pass."), rows(screen));

        // The row added later shows the signed-in user's name and the comment. The title does not
        // appear in it.
        send(home, screen, "Exams", "The timer helps me practise.");
        waitUntil(home, () -> "Feedback sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("", ((EditText) screen.findViewById(R.id.comment)).getText().toString());

        // After a reload the new entry comes first, ahead of the two existing ones.
        assertEquals(List.of("Sara Adel: The timer helps me practise.", "Tarek Ali: Good videos, more questions please.",
                "Hana Mostafa: The mock exams helped me pass."), rows(openFeedback(home)));
    }

    @Test
    public void anEmptyTitleOrCommentShowsItsErrorAndSendsNothing() {
        HomeActivity home = openHome();
        View screen = openFeedback(home);

        // Each empty field is checked separately. The error text is read straight from the
        // EditText.
        send(home, screen, "", "No title here.");
        assertEquals("Title", ((EditText) screen.findViewById(R.id.title)).getError().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.submit).getVisibility());
        send(home, screen, "No comment", "");
        assertEquals("Description", ((EditText) screen.findViewById(R.id.comment)).getError().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.submit).getVisibility());
        // Letting pending work finish first means a request sent by mistake would have produced a
        // toast or a third row.
        idle(home);

        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(openFeedback(home)).size());
    }
}
