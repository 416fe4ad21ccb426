/*
 * Binds each exam question into a review card showing its four answers, its feedback text and a
 * Skipped, Correct or Incorrect label. onBindViewHolder first resets all four answer views to the
 * gray border, then paints the user's wrong choice red and the correct answer green, so a recycled
 * card keeps no colours from an earlier question. The setIncorrect, setCorrect and setSkipped
 * helpers only swap background drawables, choosing the call that matches the device's API level.
 */
package com.ralvavik.ui.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.R;
import com.ralvavik.network.models.ExamQuestionModel;

import java.util.ArrayList;

public class ExamReviewAdapter extends RecyclerView.Adapter<ExamReviewAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ExamQuestionModel> models;

    public ExamReviewAdapter(Context context, ArrayList<ExamQuestionModel> models) {
        this.models = models;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_review_question, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Every question needs at least four answers; get(3) throws IndexOutOfBoundsException
        // otherwise.
        ExamQuestionModel model = models.get(position);
        viewHolder.question_number.setText("Question: " + (position + 1) + " ");
        viewHolder.question_text.setText(model.getTitle());
        viewHolder.question_1.setText(model.getAnswers().get(0));
        viewHolder.question_2.setText(model.getAnswers().get(1));
        viewHolder.question_3.setText(model.getAnswers().get(2));
        viewHolder.question_4.setText(model.getAnswers().get(3));
        viewHolder.question_explanation.setText(model.getFeedback());
        setAllSkipped(viewHolder);
        // An empty saved answer counts as skipped; otherwise the saved text is compared with
        // equals, untrimmed, to the correct answer.
        if (model.getUser_saved_answer().isEmpty()){
            viewHolder.question_ans_state.setText("Skipped");
            viewHolder.question_ans_state.setTextColor(context.getResources().getColor(R.color.background));
        }else if (model.getUser_saved_answer().equals(model.getCorrect_answer())){
            viewHolder.question_ans_state.setText("Correct");
            viewHolder.question_ans_state.setTextColor(context.getResources().getColor(R.color.darkGreen));
        }else if (!model.getUser_saved_answer().equals(model.getCorrect_answer())){
            viewHolder.question_ans_state.setText("Incorrect");
            viewHolder.question_ans_state.setTextColor(context.getResources().getColor(R.color.red));
            // Paints red the first option whose text equals the saved answer; if none of the four
            // matches, no option turns red. With answers A, B, C, D, saved B and correct C, the
            // label reads Incorrect, question_2 turns red and question_3 turns green.
            if (model.getUser_saved_answer().equals(model.getAnswers().get(0)))
                setIncorrect(viewHolder.question_1);
            else if (model.getUser_saved_answer().equals(model.getAnswers().get(1)))
                setIncorrect(viewHolder.question_2);
            else if (model.getUser_saved_answer().equals(model.getAnswers().get(2)))
                setIncorrect(viewHolder.question_3);
            else if (model.getUser_saved_answer().equals(model.getAnswers().get(3)))
                setIncorrect(viewHolder.question_4);
        }

        // Runs in every state, so a skipped question still shows its correct option in green.
        if (model.getCorrect_answer().equals(model.getAnswers().get(0)))
            setCorrect(viewHolder.question_1);
        else if (model.getCorrect_answer().equals(model.getAnswers().get(1)))
            setCorrect(viewHolder.question_2);
        else if (model.getCorrect_answer().equals(model.getAnswers().get(2)))
            setCorrect(viewHolder.question_3);
        else if (model.getCorrect_answer().equals(model.getAnswers().get(3)))
            setCorrect(viewHolder.question_4);

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView question_number, question_ans_state, question_text, question_1, question_2, question_3, question_4, question_explanation;

        ViewHolder(View itemView) {
            super(itemView);
            question_number = itemView.findViewById(R.id.question_number);
            question_ans_state = itemView.findViewById(R.id.question_ans_state);
            question_text = itemView.findViewById(R.id.question_text);
            question_1 = itemView.findViewById(R.id.question_1);
            question_2 = itemView.findViewById(R.id.question_2);
            question_3 = itemView.findViewById(R.id.question_3);
            question_4 = itemView.findViewById(R.id.question_4);
            question_explanation = itemView.findViewById(R.id.question_explanation);
        }
    }

    private void setIncorrect(View view) {
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.button_border_red_bk));
        else
            view.setBackground(ContextCompat.getDrawable(context, R.drawable.button_border_red_bk));
    }

    private void setCorrect(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.button_border_green_bk));
        else
            view.setBackground(ContextCompat.getDrawable(context, R.drawable.button_border_green_bk));
    }

    private void setSkipped(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.button_border_gray_bk));
        else
            view.setBackground(ContextCompat.getDrawable(context, R.drawable.button_border_gray_bk));
    }

    private void setAllSkipped(ViewHolder viewHolder) {
        setSkipped(viewHolder.question_1);
        setSkipped(viewHolder.question_2);
        setSkipped(viewHolder.question_3);
        setSkipped(viewHolder.question_4);
    }

    /**
     * Paints green the first of the four options whose trimmed text equals the trimmed correct
     * answer; when no option matches, all four end with the gray border.
     */
    private void checkCorrectAns(ViewHolder viewHolder, ExamQuestionModel model) {
        if (model.getCorrect_answer().trim().equals(model.getAnswers().get(0).trim()))
            setCorrect(viewHolder.question_1);
        else {
            setSkipped(viewHolder.question_2);
            setSkipped(viewHolder.question_3);
            setSkipped(viewHolder.question_4);
            if (model.getCorrect_answer().trim().equals(model.getAnswers().get(1).trim()))
                setCorrect(viewHolder.question_2);
            else {
                setSkipped(viewHolder.question_1);
                setSkipped(viewHolder.question_3);
                setSkipped(viewHolder.question_4);
                if (model.getCorrect_answer().trim().equals(model.getAnswers().get(2).trim()))
                    setCorrect(viewHolder.question_3);
                else {
                    setSkipped(viewHolder.question_2);
                    setSkipped(viewHolder.question_1);
                    setSkipped(viewHolder.question_4);
                    if (model.getCorrect_answer().trim().equals(model.getAnswers().get(3).trim()))
                        setCorrect(viewHolder.question_4);
                    else {
                        setSkipped(viewHolder.question_2);
                        setSkipped(viewHolder.question_3);
                        setSkipped(viewHolder.question_1);
                    }
                }
            }
        }

    }

    /**
     * Paints red the first option whose trimmed text equals the trimmed saved answer and leaves
     * the other options unchanged.
     */
    private void checkUserSavedAns(ViewHolder viewHolder, ExamQuestionModel model) {
        if (model.getUser_saved_answer().trim().equals(model.getAnswers().get(0).trim()))
            setIncorrect(viewHolder.question_1);
        else if (model.getUser_saved_answer().trim().equals(model.getAnswers().get(1).trim()))
            setIncorrect(viewHolder.question_2);
        else if (model.getUser_saved_answer().trim().equals(model.getAnswers().get(2).trim()))
            setIncorrect(viewHolder.question_3);
        else if (model.getUser_saved_answer().trim().equals(model.getAnswers().get(3).trim()))
            setIncorrect(viewHolder.question_4);
    }
}
