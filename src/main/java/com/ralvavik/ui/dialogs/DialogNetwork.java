/*
 * Builds a title-less, full-width, vertically centered popup from dialog_no_internet but does not
 * show it. The caller calls show() and attaches its own click handling to the public try_again
 * view. Tapping outside does not dismiss it, but Back still can, because cancelable is left at the
 * Dialog default.
 */
package com.ralvavik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ralvavik.R;

public class DialogNetwork extends Dialog {

    public TextView try_again;

    public DialogNetwork(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_no_internet);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;

        try_again = findViewById(R.id.try_again);

        setCanceledOnTouchOutside(false);
    }
}
