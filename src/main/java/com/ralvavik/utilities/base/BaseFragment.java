package com.ralvavik.utilities.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralvavik.R;
import com.ralvavik.ui.HomeActivity;

/**
 * Shared helpers of the app's screens: a modal loading dialog, short messages, swapping the
 * HomeActivity container and reading an EditText. setup is declared here but never called here;
 * each screen calls its own, so a screen is not set up twice.
 */
public abstract class BaseFragment extends Fragment {

    // The loading dialog currently shown by this screen, or null when nothing is loading.
    private Dialog loadingDialog;

    /**
     * Binds the screen's views. Subclasses call it themselves, usually from onViewCreated.
     */
    public abstract void setup(View view);

    /**
     * Shows a modal dialog_loading with only its progress bar visible. A second call while one is
     * showing keeps the one already shown.
     */
    public void startLoading(Context context) {
        if (context == null)
            return;
        if (loadingDialog != null && loadingDialog.isShowing())
            return;

        loadingDialog = new Dialog(context);
        // requestWindowFeature must come before setContentView.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.dialog_loading);
        // It cannot be cancelled by the user, so only endLoading closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

        View progress = loadingDialog.findViewById(R.id.progress);
        View error = loadingDialog.findViewById(R.id.error);
        View reload = loadingDialog.findViewById(R.id.reload);
        if (progress != null)
            progress.setVisibility(View.VISIBLE);
        if (error != null)
            error.setVisibility(View.GONE);
        if (reload != null)
            reload.setVisibility(View.GONE);

        loadingDialog.show();
    }

    /**
     * Closes the loading dialog if one is showing; with nothing loading it does nothing.
     */
    public void endLoading(Context context) {
        if (loadingDialog == null)
            return;
        try {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
        } catch (Exception e) {
            // The window may already be gone when the activity has finished.
        }
        loadingDialog = null;
    }

    /**
     * Shows msg as a short Toast, using the view's context when there is one.
     */
    public void showMsg(View view, String msg) {
        Context context = view != null ? view.getContext() : getContext();
        if (context == null)
            return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces HomeActivity's R.id.container with the fragment and adds the change to the back
     * stack, so Back returns to this screen. context must be a HomeActivity, or the cast throws.
     */
    public void swapFragmentHome(Context context, Fragment fragment) {
        FragmentManager fragmentManager = ((HomeActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The field's text as it is, untrimmed.
     */
    public String getText(EditText editText) {
        return editText.getText().toString();
    }
}
