/*
 * Sets up a title-less, full-width, vertically centered popup from dialog_package_select, with a
 * close view that dismisses it. The constructor does not show the dialog, so the caller must call
 * show().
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.R;
import com.ralvavik.ui.adapters.OwnPackageExamsAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogPackageSelect extends Dialog {

    TextView no_items, title;
    ImageView close;
    /**
     * These three fields are static, so a single value is shared by every instance of this dialog
     * and can be reached through the class name without an instance.
     */
    public static RecyclerView recyclerView;
    public static LinearLayoutManager layoutManager;
    public static OwnPackageExamsAdapter adapter;
    JSONArray jsonArrayChapters = null;


    public DialogPackageSelect(Context context, final JSONObject mydata, final String chapter, final String topic, String by_topic) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_package_select);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        no_items = findViewById(R.id.no_items);
        title = findViewById(R.id.title);
        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // no_items stays visible unless jsonArrayChapters is non-null and holds at least one
        // entry. The null test comes first because length() cannot be called on null.
        if (jsonArrayChapters != null && jsonArrayChapters.length() != 0) {
            no_items.setVisibility(View.GONE);
        }

    }

}
