/*
 * Shows, as soon as it is constructed, a list of only the flagged questions from an exam, together
 * with a close icon and an empty-state message. Two constructors do the same work, one for premium
 * ExamQuestionModel lists and one for free ExamQuestionFreeModel lists. Both keep the original
 * question order and hand the filtered list and the FlagInterface callback to FlagsAdapter. Both
 * also hide no_items when at least one question is flagged. The free variant additionally forwards
 * its boolean to FlagsAdapter.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.R;
import com.ralvavik.network.models.ExamQuestionFreeModel;
import com.ralvavik.network.models.ExamQuestionModel;
import com.ralvavik.ui.adapters.FlagsAdapter;

import java.util.ArrayList;

public class DialogFlags extends Dialog {
    public DialogFlags(Context context, ArrayList<ExamQuestionModel> questions, FlagInterface flagInterface) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_flags);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        TextView no_items = findViewById(R.id.no_items);
        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.flags_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // setHasFixedSize tells RecyclerView that adapter changes never alter the view's own size,
        // so it can skip a full relayout when items change.
        recyclerView.setHasFixedSize(true);

        // A new list is built, so the caller's questions list is left unmodified. For example, if
        // questions 2 and 5 of 10 are flagged, the adapter receives two items in that order.
        ArrayList<ExamQuestionModel> flagged_questions = new ArrayList<>();
        for (ExamQuestionModel question : questions) {
            if (question.isFlagged()) {
                flagged_questions.add(question);
            }
        }
        FlagsAdapter adapter = new FlagsAdapter(flagged_questions, flagInterface);
        recyclerView.setAdapter(adapter);
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        // With no flagged questions, no_items keeps whatever visibility the layout gives it. It is
        // hidden as soon as one or more questions are flagged.
        if (flagged_questions.size() != 0) {
            no_items.setVisibility(View.GONE);
        }
        show();
    }

    /**
     * ArrayList<ExamQuestionModel> and ArrayList<ExamQuestionFreeModel> erase to the same type, so
     * the trailing boolean is what gives this constructor a distinct signature. Its value is also
     * passed on to FlagsAdapter.
     */
    public DialogFlags(Context context, ArrayList<ExamQuestionFreeModel> questions, FlagInterface flagInterface, boolean free) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_flags);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        TextView no_items = findViewById(R.id.no_items);
        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.flags_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        ArrayList<ExamQuestionFreeModel> flagged_questions = new ArrayList<>();
        for (ExamQuestionFreeModel question : questions) {
            if (question.isFlagged()) {
                flagged_questions.add(question);
            }
        }
        FlagsAdapter adapter = new FlagsAdapter(flagged_questions, flagInterface, free);
        recyclerView.setAdapter(adapter);
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        if (flagged_questions.size() != 0) {
            no_items.setVisibility(View.GONE);
        }
        show();
    }


}
