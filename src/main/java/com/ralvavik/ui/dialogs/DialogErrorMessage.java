/*
 * Builds a title-less, full-width, vertically centered popup that shows the given title and
 * message, and shows it at once. Its ok view dismisses it. Callers need not call show(), because
 * the constructor does so as its last step.
 */
package com.ralvavik.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ralvavik.R;

public class DialogErrorMessage extends Dialog {
    TextView title;
    TextView message;
    TextView ok;

    public DialogErrorMessage(Context context, String given_title, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error_message);
        // The transparent window background lets the layout's own shape show in place of the
        // default dialog frame. setLayout then makes the window span the full width while its
        // height wraps the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;

        title = findViewById(R.id.title);
        message = findViewById(R.id.message);
        ok = findViewById(R.id.ok);

        title.setText(given_title);
        message.setText(msg);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }
}
