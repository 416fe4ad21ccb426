/*
 * Builds a title-less, full-width, vertically centered popup that puts the given answer and
 * feedback strings into its answer and feedback views. The popup shows itself at once, and its
 * close icon dismisses it.
 */
package com.ralvavik.ui.fragments.exam_premium;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavik.R;

public class DialogFeedback extends Dialog {
    public DialogFeedback(Context context, String title, String answer, String feedback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feedback);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;

        TextView answerView = findViewById(R.id.answer);
        TextView feedbackView = findViewById(R.id.feedback);

        answerView.setText(answer);
        feedbackView.setText(feedback);

        ImageView close = findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // show() runs only after the texts and the close listener are set, so the dialog is fully
        // populated when it first appears.
        show();
    }
}
