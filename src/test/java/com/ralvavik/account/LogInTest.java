/*
 * Drives LogInFragment from the start screen. A correct email and password stores an access token,
 * starts HomeActivity and finishes MainActivity, and a fresh launch then goes straight to home. A
 * login answered after the activity is recreated must leave the token empty. Empty fields, or a
 * wrong password, keep the user on the form with no token stored.
 */
package com.ralvavik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ralvavik.R;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.MainActivity;
import com.ralvavik.ui.fragments.main.LogInFragment;
import com.ralvavik.ui.fragments.main.StartFragment;
import com.ralvavik.utilities.Prefs;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** Log in through the form, and what a wrong or missing entry does. */
public class LogInTest extends AccountTestBase {

    /**
     * Launches logged out, waits for the start screen, and taps the view whose text is Log in.
     */
    private MainActivity logInScreen() {
        MainActivity main = startScreen();
        tap(main, "Log in");
        return main;
    }

    @Test
    public void theRightPasswordOpensHomeAndTheNextLaunchGoesStraightThere() {
        MainActivity main = logInScreen();
        type(main, R.id.email, EMAIL);
        type(main, R.id.password, PASSWORD);
        tap(main, R.id.log_in);
        // MainActivity finishing is the sign that the login answer has been handled.
        waitUntil(main, main::isFinishing);
        assertFalse(new Prefs(context).getACCESS_TOKEN().isEmpty());
        assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With the token now stored, a second launch in the same test must forward to HomeActivity
        // and finish without staying on the start screen.
        MainActivity next = launch().get();
        Intent started = shadowOf(next).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(next.isFinishing());
    }

    @Test
    public void aLogInAnsweredAfterTheScreenIsRecreatedStoresNothing() {
        ActivityController<MainActivity> controller = launch();
        waitUntil(controller.get(), () -> shown(controller.get()) instanceof StartFragment);
        tap(controller.get(), "Log in");
        type(controller.get(), R.id.email, EMAIL);
        type(controller.get(), R.id.password, PASSWORD);
        // The button is kept from the first activity instance; after recreate it still belongs to
        // the old fragment, and its visibility is what tells when the answer arrived.
        View button = shown(controller.get()).getView().findViewById(R.id.log_in);
        // The click uses performClick instead of tap, so nothing is idled between the click and
        // recreate.
        button.performClick();
        controller.recreate();   // e.g. the phone is turned while the request runs
        waitUntil(controller.get(), () -> button.getVisibility() == View.VISIBLE);   // the answer has come
        assertEquals("", new Prefs(context).getACCESS_TOKEN());
    }

    @Test
    public void emptyFieldsShowTheirDialogAndAWrongPasswordStoresNothing() {
        MainActivity main = logInScreen();
        // dialogsShownByTap returns only the DialogErrorMessage texts shown by this one tap; with
        // both fields empty only the email message appears, so email is checked before password.
        assertEquals(Collections.singletonList("Please make sure your email is valid"), dialogsShownByTap(main, R.id.log_in));
        type(main, R.id.email, EMAIL);
        assertEquals(Collections.singletonList("Please make sure your password is valid"), dialogsShownByTap(main, R.id.log_in));

        type(main, R.id.password, "wrong-password");
        View button = shown(main).getView().findViewById(R.id.log_in);
        button.performClick();
        // Right after the click the button is gone while the request runs; once the answer comes
        // it is visible again and the loading view is gone.
        assertEquals(View.GONE, button.getVisibility());
        waitUntil(main, () -> button.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, shown(main).getView().findViewById(R.id.log_in_loading).getVisibility());
        assertEquals("", new Prefs(context).getACCESS_TOKEN());
        assertTrue(shown(main) instanceof LogInFragment);
        assertFalse(main.isFinishing());
    }
}
