package com.ralvavik.account;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralvavik.AppTestBase;
import com.ralvavik.R;
import com.ralvavik.ui.MainActivity;
import com.ralvavik.ui.dialogs.DialogErrorMessage;
import com.ralvavik.ui.fragments.main.StartFragment;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Taps and reads of the account screens, shared by the tests of this area. */
abstract class AccountTestBase extends AppTestBase {

    /** Launches the app logged out and waits for the start screen. */
    protected MainActivity startScreen() {
        MainActivity main = launch().get();
        waitUntil(main, () -> shown(main) instanceof StartFragment);
        return main;
    }

    /** Taps the shown view of the current screen whose text is text. */
    protected static void tap(FragmentActivity activity, String text) {
        View view = viewWithText(shown(activity).getView(), text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        idle(activity);
    }

    /** Taps the view with this id on the current screen. */
    protected static void tap(FragmentActivity activity, int id) {
        shown(activity).getView().findViewById(id).performClick();
        idle(activity);
    }

    protected static void type(FragmentActivity activity, int id, String text) {
        ((TextView) shown(activity).getView().findViewById(id)).setText(text);
    }

    /** Taps the view with this id and returns the messages of the error dialogs that the tap showed. */
    protected static List<String> dialogsShownByTap(FragmentActivity activity, int id) {
        int before = ShadowDialog.getShownDialogs().size();
        tap(activity, id);
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
            if (dialog instanceof DialogErrorMessage)
                messages.add(((TextView) dialog.findViewById(R.id.message)).getText().toString());
        }
        return messages;
    }
}
