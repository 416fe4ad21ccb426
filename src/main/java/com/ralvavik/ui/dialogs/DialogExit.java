package com.ralvavik.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ralvavik.R;
import com.ralvavik.ui.MainActivity;
import com.ralvavik.utilities.Prefs;

/**
 * Asks before logging out and shows itself from the constructor. The caller's token is not needed
 * here, since logging out only forgets it on this device. Confirming clears every stored
 * preference, the token included, and starts MainActivity in a new task, which shows the start
 * screen.
 */
public class DialogExit extends Dialog {
    TextView confirm;
    TextView cancel;

    public DialogExit(final Context context, String access_token) {
        super(context);
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;

        confirm = findViewById(R.id.confirm);
        cancel = findViewById(R.id.cancel);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Prefs(context).removeAll();
                dismiss();
                // A new task without the old one, so Back cannot return to the logged-in screens.
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                if (context instanceof Activity)
                    ((Activity) context).finish();
            }
        });

        // Cancel leaves the session as it is.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show();
    }
}
