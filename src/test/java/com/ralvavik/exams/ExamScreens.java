package com.ralvavik.exams;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.AppTestBase;
import com.ralvavik.R;
import com.ralvavik.network.APIClient;
import com.ralvavik.ui.HomeActivity;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Taps and reads on the quiz and exam screens, shared by this area's tests. */
abstract class ExamScreens extends AppTestBase {
    protected HomeActivity home;

    /** The root view of the fragment that R.id.container shows. */
    protected View screen() {
        return shown(home).getView();
    }

    protected String text(int id) {
        return ((TextView) screen().findViewById(id)).getText().toString().trim();
    }

    protected void tap(int id) {
        screen().findViewById(id).performClick();
        idle(home);
    }

    protected void waitForScreen(Class<?> screenClass, String text) {
        waitUntil(home, () -> screenClass.isInstance(shown(home)) && screen() != null && texts(screen()).contains(text));
    }

    /** Taps the row of a RecyclerView under root that shows text. */
    protected void tapRow(View root, int recyclerId, String text) {
        RecyclerView recycler = root.findViewById(recyclerId);
        waitUntil(home, () -> rowWith(recycler, text) != null);
        View row = rowWith(recycler, text);
        View label = viewWithText(row, text);
        (label.hasOnClickListeners() ? label : row).performClick();
        idle(home);
    }

    /** The row that shows text, scrolling the list to each row in turn. */
    protected View rowWith(RecyclerView recycler, String text) {
        for (int i = 0; recycler.getAdapter() != null && i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            idle(home);
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(text)) return holder.itemView;
        }
        return null;
    }

    /** The texts of every row of a list on the screen, scrolling to each row in turn. */
    protected List<String> listTexts(int recyclerId) {
        RecyclerView recycler = screen().findViewById(recyclerId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            idle(home);
            out.addAll(texts(recycler.findViewHolderForAdapterPosition(i).itemView));
        }
        return out;
    }

    /** The entries of a spinner, in order. */
    protected List<String> entries(int spinnerId) {
        Spinner spinner = screen().findViewById(spinnerId);
        List<String> out = new ArrayList<>();
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            out.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return out;
    }

    /** Picks an entry of a spinner as a person does. */
    protected void pick(int spinnerId, String entry) {
        Spinner spinner = screen().findViewById(spinnerId);
        spinner.setSelection(entries(spinnerId).indexOf(entry));
        idle(home);
    }

    /** The question the exam screen shows, without the trailing space that the screens add. */
    protected String question() {
        return text(R.id.question_text);
    }

    /** Steps with next or previous until the screen shows question number (1-based). */
    protected void goTo(int number) {
        while (!text(R.id.question_index).equals(String.valueOf(number))) {
            tap(Integer.parseInt(text(R.id.question_index)) < number ? R.id.next : R.id.prev);
        }
    }

    /** Confirms the submit dialog. */
    protected void submitAndConfirm() {
        tap(R.id.submit_exam);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(home);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's row that shows text, after the dialog's list has been laid out. */
    protected void tapDialogRow(Dialog dialog, int recyclerId, String text) {
        tapRow(dialog.getWindow().getDecorView(), recyclerId, text);
    }

    protected static void passTime(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The drawable resource of an answer's correct or wrong mark. */
    protected int marker(int id) {
        return shadowOf(((ImageView) screen().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected boolean visible(int id) {
        return screen().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits until the app's requests (the answers it stores on each tap, say) have been answered. */
    protected void waitForRequests() {
        Dispatcher dispatcher = ((OkHttpClient) APIClient.getClient(context).callFactory()).dispatcher();
        waitUntil(home, () -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
    }
}
