/*
 * Checks where launching MainActivity leads. With no stored token it shows StartFragment with its
 * Log in and Sign up texts. After logIn it starts HomeActivity and finishes itself. The second
 * test then builds HomeActivity from that same intent and waits until its toolbar shows the user's
 * name.
 */
package com.ralvavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.MainActivity;
import com.ralvavik.ui.fragments.main.StartFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start, as a device launches the app. */
public class StartTest extends AppTestBase {

    @Test
    public void withNoTokenTheStartScreenShows() {
        MainActivity activity = launch().get();
        // StartFragment is polled for with waitUntil rather than asserted at once, so a fragment
        // placed after launch returns still passes.
        waitUntil(activity, () -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof StartFragment);
        assertTrue(shows(activity, "Log in"));
        assertTrue(shows(activity, "Sign up"));
    }

    @Test
    public void loggedInTheStartOpensHomeWithTheUsersName() {
        logIn(EMAIL, PASSWORD);
        MainActivity main = launch().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // Building HomeActivity from the captured intent keeps whatever extras MainActivity put
        // into it.
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TextView title = home.findViewById(R.id.toolbar_title);
        waitUntil(home, () -> "Sara Adel".equals(title.getText().toString()));
    }
}
