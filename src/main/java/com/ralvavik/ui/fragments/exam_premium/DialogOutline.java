/*
 * Shows, as soon as it is constructed, an outline of every exam question as TimelineModel rows in
 * an OutlinesAdapter. The close icon dismisses it, and the OutlineInterface callback is passed to
 * the adapter. Two constructors do identical work, one for premium ExamQuestionModel lists and one
 * for free ExamQuestionFreeModel lists. In review mode, a row scores "1" when the chosen answer's
 * text equals the correct answer and "0" otherwise. Outside review mode, every row keeps the
 * values it was constructed with.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.R;
import com.ralvavik.network.models.ExamQuestionFreeModel;
import com.ralvavik.network.models.ExamQuestionModel;
import com.ralvavik.network.models.TimelineModel;
import com.ralvavik.ui.adapters.OutlinesAdapter;

import java.util.ArrayList;

public class DialogOutline extends Dialog {
    public DialogOutline(Context context, boolean isReview, ArrayList<ExamQuestionModel> questions, OutlineInterface outlineInterface) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_outline);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.outline_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        ArrayList<TimelineModel> timelineModels = new ArrayList<>();

        for (ExamQuestionModel question : questions) {
            // Each question yields exactly one row, in question order, so row i always corresponds
            // to questions index i.
            TimelineModel model = new TimelineModel(question.getTitle(), "1", "0");
            if (isReview) {
                // A value of -1 is treated as unanswered and scores "0". Any other value is used
                // as a 1-based index into getAnswers. For example, with answers [A, B, C] and
                // selected 2, index 1 gives "B", which scores "1" only if the correct answer is
                // also "B". A value such as 0 falls outside the list and throws
                // IndexOutOfBoundsException.
                if (question.getSelected() != -1) {
                    String correct = question.getCorrect_answer();
                    String answer = question.getAnswers().get(question.getSelected() - 1);
                    // Answers are compared as text with equals, so the correct answer must match
                    // the option string exactly, including case and spacing.
                    if (correct.equals(answer)) {
                        model.setScore("1");
                    } else {
                        model.setScore("0");
                    }
                } else {
                    model.setScore("0");
                }
            }
            timelineModels.add(model);
        }

        OutlinesAdapter adapter = new OutlinesAdapter(context, outlineInterface);
        recyclerView.setAdapter(adapter);
        // The list is assigned after setAdapter has run, so notifyDataSetChanged is what makes the
        // RecyclerView bind and display the rows.
        adapter.timelineModels = timelineModels;
        adapter.notifyDataSetChanged();
        show();
    }

    /**
     * Both generic list parameters erase to ArrayList, so the trailing boolean is what gives this
     * overload a signature distinct from the premium one.
     */
    public DialogOutline(Context context, boolean isReview, ArrayList<ExamQuestionFreeModel> questions, OutlineInterface outlineInterface, boolean free) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_outline);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.outline_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        ArrayList<TimelineModel> timelineModels = new ArrayList<>();

        for (ExamQuestionFreeModel question : questions) {
            TimelineModel model = new TimelineModel(question.getTitle(), "1", "0");
            if (isReview) {
                if (question.getSelected() != -1) {
                    String correct = question.getCorrect_answer();
                    String answer = question.getAnswers().get(question.getSelected() - 1);
                    if (correct.equals(answer)) {
                        model.setScore("1");
                    } else {
                        model.setScore("0");
                    }
                } else {
                    model.setScore("0");
                }
            }
            timelineModels.add(model);
        }

        OutlinesAdapter adapter = new OutlinesAdapter(context, outlineInterface);
        recyclerView.setAdapter(adapter);
        adapter.timelineModels = timelineModels;
        adapter.notifyDataSetChanged();
        show();
    }
}
