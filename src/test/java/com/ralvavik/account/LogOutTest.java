/*
 * Checks the drawer's log-out entry, which shows a DialogExit. Cancel closes it and leaves the
 * activity and the stored token as they were. Confirm finishes HomeActivity, clears the token and
 * the stored user model, and starts MainActivity; a new launch then lands on the start screen.
 */
package com.ralvavik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.ralvavik.R;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.MainActivity;
import com.ralvavik.ui.dialogs.DialogExit;
import com.ralvavik.utilities.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Log out from the drawer: cancel keeps the session, confirm ends it. */
public class LogOutTest extends AccountTestBase {

    /**
     * getLatestDialog is the dialog shown most recently, so selecting the item must leave a
     * showing DialogExit as the last dialog.
     */
    private static Dialog askToLogOut(HomeActivity home) {
        selectDrawerItem(home, R.id.nav_log_out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogExit);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void cancelKeepsTheUserAndConfirmReturnsToTheStartScreen() {
        HomeActivity home = openHome();
        // The stored user model is awaited first, so the later null check shows that confirming
        // clears it.
        waitUntil(home, () -> new Prefs(context).getMY_MODEL() != null);

        Dialog dialog = askToLogOut(home);
        dialog.findViewById(R.id.cancel).performClick();
        idle(home);
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        assertFalse(new Prefs(context).getACCESS_TOKEN().isEmpty());

        // The item is selected again, and the second dialog, shown after the cancelled one, is the
        // one confirmed.
        dialog = askToLogOut(home);
        dialog.findViewById(R.id.confirm).performClick();
        idle(home);
        assertTrue(home.isFinishing());
        assertEquals("", new Prefs(context).getACCESS_TOKEN());
        assertNull(new Prefs(context).getMY_MODEL());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // startScreen launches a new MainActivity and waits for StartFragment, showing that the
        // cleared token no longer forwards to home.
        startScreen();
    }
}
