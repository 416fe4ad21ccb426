/*
 * Walks the start screen's three entries in turn on one MainActivity. The web portal loads a fixed
 * URL into a WebView, and its navigation view returns to the start screen. Log in and sign up
 * return through their back views. After each return StartFragment must be shown again, and its
 * Web portal text must still be visible at the end.
 */
package com.ralvavik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ralvavik.R;
import com.ralvavik.ui.MainActivity;
import com.ralvavik.ui.fragments.main.LogInFragment;
import com.ralvavik.ui.fragments.main.SignUpFragment;
import com.ralvavik.ui.fragments.main.StartFragment;
import com.ralvavik.ui.fragments.main.WepViewFragment;

import org.junit.Test;

/** The start screen opens the web portal, log in and sign up, and each of them comes back. */
public class StartScreenTest extends AccountTestBase {

    @Test
    public void startScreenOpensPortalLogInAndSignUpAndEachComesBack() {
        MainActivity main = startScreen();

        tap(main, "Web portal");
        assertTrue(shown(main) instanceof WepViewFragment);
        WebView page = shown(main).getView().findViewById(R.id.home_webView);
        // Under Robolectric, getLastLoadedUrl reports the URL most recently passed to the WebView
        // to load, so the check needs no page to be fetched.
        assertEquals("https://portal.example/mobileVersion", shadowOf(page).getLastLoadedUrl());
        tap(main, R.id.navigation);
        assertTrue(shown(main) instanceof StartFragment);

        tap(main, "Log in");
        assertTrue(shown(main) instanceof LogInFragment);
        tap(main, R.id.back);
        assertTrue(shown(main) instanceof StartFragment);

        tap(main, "Sign up");
        assertTrue(shown(main) instanceof SignUpFragment);
        tap(main, R.id.back);
        assertTrue(shown(main) instanceof StartFragment);
        // Coming back three times must leave the start screen whole, Web portal text included.
        assertTrue(shows(main, "Web portal"));
    }
}
