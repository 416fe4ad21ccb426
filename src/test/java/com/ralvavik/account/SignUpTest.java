/*
 * Drives SignUpFragment from the start screen. fillValidForm fills every field and selects the
 * second country entry. From that form the tests break fields to reach each validation message in
 * turn, register a new email and log in with it, and recreate the activity while registration
 * runs. They also see an already-registered email refused with a toast while the form stays open.
 */
package com.ralvavik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.ralvavik.R;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.MainActivity;
import com.ralvavik.ui.fragments.main.LogInFragment;
import com.ralvavik.ui.fragments.main.SignUpFragment;
import com.ralvavik.ui.fragments.main.StartFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Sign up: the form's checks, a registration at the stand-in, and an email that is taken. */
public class SignUpTest extends AccountTestBase {

    /**
     * Launches logged out, waits for the start screen, and taps the view whose text is Sign up.
     */
    private MainActivity signUpScreen() {
        MainActivity main = startScreen();
        tap(main, "Sign up");
        return main;
    }

    /**
     * Fills a form that passes every check: a name, city, phone, email, an eight-character
     * password typed twice, and country spinner index 1, since index 0 is the entry that gives the
     * select-country message.
     */
    private static void fillValidForm(MainActivity main, String email) {
        type(main, R.id.name, "Lina Samir");
        type(main, R.id.city, "Giza");
        type(main, R.id.phone, "01112223334");
        type(main, R.id.email, email);
        type(main, R.id.password, "linapass");
        type(main, R.id.re_password, "linapass");
        ((Spinner) shown(main).getView().findViewById(R.id.country_spinner)).setSelection(1);
    }

    @Test
    public void eachCheckShowsItsMessageInOrder() {
        MainActivity main = signUpScreen();
        // Starts from a valid form, then breaks every field at once; each tap must show only the
        // first failing check's message, and fixing that field uncovers the next one.
        fillValidForm(main, "lina@gmail.com");
        ((Spinner) shown(main).getView().findViewById(R.id.country_spinner)).setSelection(0);
        // A name of a single space still gets the name message, so a blank name counts as missing.
        type(main, R.id.name, " ");
        type(main, R.id.city, "");
        type(main, R.id.phone, "");
        type(main, R.id.email, "");
        type(main, R.id.password, "abc");
        type(main, R.id.re_password, "abd");

        assertEquals(Collections.singletonList("Please enter name"), dialogsShownByTap(main, R.id.sign_up));
        type(main, R.id.name, "Lina Samir");
        assertEquals(Collections.singletonList("Please enter city"), dialogsShownByTap(main, R.id.sign_up));
        type(main, R.id.city, "Giza");
        assertEquals(Collections.singletonList("Please enter phone"), dialogsShownByTap(main, R.id.sign_up));
        type(main, R.id.phone, "01112223334");
        assertEquals(Collections.singletonList("Please enter email"), dialogsShownByTap(main, R.id.sign_up));
        type(main, R.id.email, "lina@gmail");
        assertEquals(Collections.singletonList("Please enter valid email"), dialogsShownByTap(main, R.id.sign_up));
        type(main, R.id.email, "lina@yahoo.com");
        assertEquals(Collections.singletonList("Please use gmail or hotmail email"), dialogsShownByTap(main, R.id.sign_up));
        type(main, R.id.email, "lina@gmail.com");
        // Password abc has three characters, fewer than six; after it becomes linapass, the
        // confirmation abd no longer matches and gets Confirm Your Password.
        assertEquals(Collections.singletonList("Passwords must be at least six characters long"), dialogsShownByTap(main, R.id.sign_up));
        type(main, R.id.password, "linapass");
        assertEquals(Collections.singletonList("Confirm Your Password"), dialogsShownByTap(main, R.id.sign_up));
        type(main, R.id.re_password, "linapass");
        // The country check comes last: with spinner index 0 it is the only check still failing.
        assertEquals(Collections.singletonList("Please select Your Country"), dialogsShownByTap(main, R.id.sign_up));
        // After nine refused taps the form is still the shown fragment.
        assertTrue(shown(main) instanceof SignUpFragment);
    }

    @Test
    public void aValidFormRegistersAndTheNewUserCanLogIn() {
        MainActivity main = signUpScreen();
        // Logging in later with the address without the space must succeed, and this tap must show
        // no error dialog.
        fillValidForm(main, "lina@gmail.com ");   // a space after it, as keyboards add
        assertEquals(Collections.emptyList(), dialogsShownByTap(main, R.id.sign_up));
        // Success replaces the form with LogInFragment and shows a toast.
        waitUntil(main, () -> shown(main) instanceof LogInFragment);
        assertEquals("Registration successfully please login", ShadowToast.getTextOfLatestToast());

        type(main, R.id.email, "lina@gmail.com");
        type(main, R.id.password, "linapass");
        tap(main, R.id.log_in);
        waitUntil(main, main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRegistrationAnsweredAfterTheScreenIsRecreatedOnlySaysSo() {
        ActivityController<MainActivity> controller = launch();
        waitUntil(controller.get(), () -> shown(controller.get()) instanceof StartFragment);
        tap(controller.get(), "Sign up");
        fillValidForm(controller.get(), "lina@gmail.com");
        // The click uses performClick, not tap, so nothing is idled before recreate while the
        // registration is pending.
        shown(controller.get()).getView().findViewById(R.id.sign_up).performClick();
        controller.recreate();   // e.g. the phone is turned while the request runs
        // Only the toast is awaited; the recreated activity is not checked for any change of
        // screen.
        waitUntil(controller.get(), () -> "Registration successfully please login".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmailAlreadyRegisteredIsRefused() {
        MainActivity main = signUpScreen();
        // EMAIL is the address logIn uses, so it is already registered and the registration is
        // refused.
        fillValidForm(main, EMAIL);
        tap(main, R.id.sign_up);
        // Waits for any toast first, then compares its text, so a different message fails on the
        // assertion with both texts shown.
        waitUntil(main, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Check your email and phone number", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof SignUpFragment);
    }
}
