/*
 * Shows a read-only review of an answered quiz one question at a time. All data comes from static
 * lists on HomeActivity (questions, chosen answers, flags), and a static index steps through them.
 * onCreateView binds the views into static fields, then renders the question at index through
 * setQuestion, setAnswerToRadioButton and setCorrectAnswerToRadioButton in that order, because the
 * colouring compares the correct answer with button text that setQuestion has just written.
 * onClick moves the index, toggles flags, opens feedback, or computes a percentage score and
 * replaces the screen with QuizSubmitFragment. The public static helpers work only while the view
 * exists, since onDestroyView nulls the fields they use.
 */
package com.ralvavik.ui.fragments.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralvavik.R;
import com.ralvavik.network.models.TimelineModel;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.exam_premium.DialogFeedback;

import java.util.ArrayList;

public class ReviewFragment extends Fragment implements View.OnClickListener {
    View view;
    Context context;
    /**
     * Static so the static helpers below can reach them; they are set in onCreateView and null
     * after onDestroyView, so the helpers must only run in between.
     */
    public static RadioButton ans_1, ans_2, ans_3, ans_4;
    public static TextView question_text, next,
                            prev, question_index;
    TextView timer, show_flags, number_of_questions, answered_questions;
    public static ArrayList<TimelineModel> timelineModels;
    /**
     * Zero-based position in HomeActivity.questionModels; being static it outlives each fragment
     * instance, so a newly created view reopens at the current value rather than at the first
     * question.
     */
    public static int index = 0;
    public static ImageView add_flag;
    /**
     * Held for the static helpers, which have no fragment instance to get resources from.
     */
    public static Activity activity;
    String q_id, q_type, q_number;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_review, container, false);
        context = getContext();
        activity = getActivity();

        view.findViewById(R.id.feedback).setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.outline).setOnClickListener(this);
        timer = view.findViewById(R.id.timer);

        question_index = view.findViewById(R.id.question_index);
        question_index.setText(""+index);

        number_of_questions = view.findViewById(R.id.number_of_questions);
        number_of_questions.setText(""+HomeActivity.questionModels.size());

        add_flag = view.findViewById(R.id.add_flag);
        show_flags = view.findViewById(R.id.show_flags);
        view.findViewById(R.id.add_flag).setOnClickListener(this);
        view.findViewById(R.id.show_flags).setOnClickListener(this);

        prev = view.findViewById(R.id.prev);
        next = view.findViewById(R.id.next);
        view.findViewById(R.id.prev).setOnClickListener(this);
        view.findViewById(R.id.next).setOnClickListener(this);

        question_text = view.findViewById(R.id.question_text);
        ans_1 = view.findViewById(R.id.ans_1);
        ans_2 = view.findViewById(R.id.ans_2);
        ans_3 = view.findViewById(R.id.ans_3);
        ans_4 = view.findViewById(R.id.ans_4);

        // The choices are disabled, so in review the stored answer is only shown and cannot be
        // changed.
        ans_1.setEnabled(false);
        ans_2.setEnabled(false);
        ans_3.setEnabled(false);
        ans_4.setEnabled(false);

        view.findViewById(R.id.ans_1).setOnClickListener(this);
        view.findViewById(R.id.ans_2).setOnClickListener(this);
        view.findViewById(R.id.ans_3).setOnClickListener(this);
        view.findViewById(R.id.ans_4).setOnClickListener(this);

        answered_questions = view.findViewById(R.id.answered_questions);
        answered_questions.setText(""+HomeActivity.answered_questions_index);
        timelineModels = new ArrayList<TimelineModel>();

        // getArguments() must not be null, so the fragment has to be created with a bundle or
        // reading the keys throws; missing keys fall back to "".
        Bundle bundle = this.getArguments();
        q_id = bundle.getString("q_id","");
        q_type = bundle.getString("q_type","");
        q_number = bundle.getString("q_number","");

        if(index == 0) {
            next.setVisibility(View.VISIBLE);
            prev.setVisibility(View.GONE);
        }

        setQuestion(index);
        // Replaces the zero-based value written earlier with a one-based label: index 0 shows "1".
        question_index.setText(""+(index+1));

        // Prev is hidden on the first question and next on the last. The last-question check runs
        // second, so with a single question (index 0 equals size - 1) next ends hidden and prev
        // shown.
        if(index == 0) {
            next.setVisibility(View.VISIBLE);
            prev.setVisibility(View.GONE);
        }else {
            next.setVisibility(View.VISIBLE);
        }

        if(index == HomeActivity.questionModels.size() - 1) {
            next.setVisibility(View.GONE);
            prev.setVisibility(View.VISIBLE);
        }else if(index != 0) {
            prev.setVisibility(View.VISIBLE);
        }

        setQuestion(index);
        // setAnswerToRadioButton may reset index to 0 when it is past the end of the answer list,
        // so the colouring and flag check after it use the corrected index.
        setAnswerToRadioButton();

        setCorrectAnswerToRadioButton();
        // The flag button turns red with a red border when index is in HomeActivity.flags, and is
        // blue otherwise.
        if(HomeActivity.flags.contains(index)) {
            add_flag.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.flag_red));
            add_flag.setBackground(getActivity().getResources().getDrawable(R.drawable.button_red_border));
        }else {
            add_flag.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.flag));
            add_flag.setBackground(getActivity().getResources().getDrawable(R.drawable.button_blue_border));
        }

        return view;
    }

    // The static views and activity would otherwise keep this screen's activity after it is gone.
    @Override
    public void onDestroyView() {
        // After this, a call to testIndex or the other static helpers throws on these nulls.
        ans_1 = ans_2 = ans_3 = ans_4 = null;
        question_text = next = prev = question_index = null;
        add_flag = null;
        activity = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prev:
                // The prev button is hidden at index 0, so this button cannot take the index below
                // zero; next is shown in both branches because stepping back always leaves a later
                // question.
                index--;
                question_index.setText(""+(index+1));
                if(index == 0) {
                    next.setVisibility(View.VISIBLE);
                    prev.setVisibility(View.GONE);
                }else {
                    next.setVisibility(View.VISIBLE);
                }
                // Same redraw order as in onCreateView: text first, then the stored choice, then
                // the colours, then the flag.
                setQuestion(index);
                setAnswerToRadioButton();

                setCorrectAnswerToRadioButton();
                if(HomeActivity.flags.contains(index)) {
                    add_flag.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.flag_red));
                    add_flag.setBackground(getActivity().getResources().getDrawable(R.drawable.button_red_border));
                }else {
                    add_flag.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.flag));
                    add_flag.setBackground(getActivity().getResources().getDrawable(R.drawable.button_blue_border));
                }

                break;
            case R.id.next:
                // Next is hidden on the last question, so this button keeps index below
                // questionModels.size().
                index++;
                question_index.setText(""+(index+1));
                if(index == HomeActivity.questionModels.size() - 1) {
                    next.setVisibility(View.GONE);
                    prev.setVisibility(View.VISIBLE);
                }else {
                    prev.setVisibility(View.VISIBLE);
                }
                setQuestion(index);
                setAnswerToRadioButton();

                setCorrectAnswerToRadioButton();
                if(HomeActivity.flags.contains(index)) {
                    add_flag.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.flag_red));
                    add_flag.setBackground(getActivity().getResources().getDrawable(R.drawable.button_red_border));
                }else {
                    add_flag.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.flag));
                    add_flag.setBackground(getActivity().getResources().getDrawable(R.drawable.button_blue_border));
                }
                break;
            case R.id.add_flag:

                if(HomeActivity.flags.contains(index)) {
                    // indexOf gives the position of the first entry equal to index, and remove
                    // takes that position. Passing index itself to remove would drop whatever
                    // entry sits at that position instead.
                    HomeActivity.flags.remove(HomeActivity.flags.indexOf(index));
                    add_flag.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.flag));
                    add_flag.setBackground(getActivity().getResources().getDrawable(R.drawable.button_blue_border));
                }else {
                    // Adding only when absent keeps each question at most once in flags.
                    HomeActivity.flags.add(index);
                    add_flag.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.flag_red));
                    add_flag.setBackground(getActivity().getResources().getDrawable(R.drawable.button_red_border));
                }

                break;
            case R.id.show_flags:

                break;
            case R.id.back:

                // Entries equal to "Null" count as unanswered; the rest score when they equal the
                // question's correct answer text. Every position of answeredArrayListString must
                // also exist in questionModels.
                int correct = 0;
                for(int i=0; i<HomeActivity.answeredArrayListString.size(); i++) {
                    if(!HomeActivity.answeredArrayListString.get(i).equals("Null")) {
                        if(HomeActivity.answeredArrayListString.get(i).equals(HomeActivity.questionModels.get(i).getCorrect_answer()))
                            correct++;
                    }
                }

                // The percentage is truncated, not rounded: 7 correct of 9 gives 700 / 9 = 77.7,
                // stored as 77. With an empty list 0f / 0 is NaN, and the int cast turns that into
                // 0.
                correct = (int) (correct * 100f / (HomeActivity.answeredArrayListString.size()));
                String score = ""+correct;

                // replace swaps this fragment out of R.id.container; no addToBackStack call is
                // made, so the transaction is not recorded on the back stack.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                QuizSubmitFragment fragment = new QuizSubmitFragment();
                Bundle bundle = new Bundle();
                bundle.putString("score", ""+score);
                bundle.putString("q_number", ""+HomeActivity.questionModels.size());
                fragment.setArguments(bundle);
                transaction.replace(R.id.container, fragment);
                transaction.commit();
                break;

            case R.id.outline:

                break;
            case R.id.feedback:

                // Passes the current question's title, correct answer and feedback; string
                // concatenation turns a null value into the text "null" rather than passing null.
                new DialogFeedback(context, ""+HomeActivity.questionModels.get(index).getTitle(),
                        ""+HomeActivity.questionModels.get(index).getCorrect_answer(),
                        ""+HomeActivity.questionModels.get(index).getFeedback());
                break;
            default:
                break;
        }
    }

    /**
     * Redraws only the navigation buttons and the flag for the current index, not the question
     * text or choices; it takes drawables from the static activity, so it needs a live view.
     */
    public static void testIndex() {
        if(index == 0) {
            next.setVisibility(View.VISIBLE);
            prev.setVisibility(View.GONE);
        }else {
            next.setVisibility(View.VISIBLE);
        }
        if(index == HomeActivity.questionModels.size() - 1) {
            next.setVisibility(View.GONE);
            prev.setVisibility(View.VISIBLE);
        }else {
            prev.setVisibility(View.VISIBLE);
        }
        if(HomeActivity.flags.contains(index)) {
            add_flag.setImageDrawable(activity.getResources().getDrawable(R.drawable.flag_red));
            add_flag.setBackground(activity.getResources().getDrawable(R.drawable.button_red_border));
        }else {
            add_flag.setImageDrawable(activity.getResources().getDrawable(R.drawable.flag));
            add_flag.setBackground(activity.getResources().getDrawable(R.drawable.button_blue_border));
        }
    }

    /// Helping functions
    public static void setQuestion(int ind) {
        // Fills the title, then the four choices in order. An IndexOutOfBoundsException, from an
        // index out of range or fewer than four answers, is swallowed, and any view not yet
        // reached keeps the previous question's text. Example: with two answers, ans_1 and ans_2
        // change while ans_3 and ans_4 still show the old choices.
        try {
            question_text.setText(HomeActivity.questionModels.get(ind).getTitle());
            ans_1.setText(HomeActivity.questionModels.get(ind).getAnswers().get(0));
            ans_2.setText(HomeActivity.questionModels.get(ind).getAnswers().get(1));
            ans_3.setText(HomeActivity.questionModels.get(ind).getAnswers().get(2));
            ans_4.setText(HomeActivity.questionModels.get(ind).getAnswers().get(3));
        }catch (IndexOutOfBoundsException e) {

        }
    }

    public static void setAnswerToRadioButton()
    {
        try
        {
            // answeredArrayList holds -1 for an unanswered question and 1 to 4 for the chosen
            // button; any other value falls through every branch and leaves the checks as they
            // were.
            if(HomeActivity.answeredArrayList.get(index)!=-1)
            {
                if(HomeActivity.answeredArrayList.get(index)==1)
                {
                    ans_1.setChecked(true);
                    ans_2.setChecked(false);
                    ans_3.setChecked(false);
                    ans_4.setChecked(false);
                }

                if(HomeActivity.answeredArrayList.get(index)==2)
                {
                    ans_1.setChecked(false);
                    ans_2.setChecked(true);
                    ans_3.setChecked(false);
                    ans_4.setChecked(false);
                }

                if(HomeActivity.answeredArrayList.get(index)==3)
                {
                    ans_1.setChecked(false);
                    ans_2.setChecked(false);
                    ans_3.setChecked(true);
                    ans_4.setChecked(false);
                }

                if(HomeActivity.answeredArrayList.get(index)==4)
                {
                    ans_1.setChecked(false);
                    ans_2.setChecked(false);
                    ans_3.setChecked(false);
                    ans_4.setChecked(true);
                }
            }else //not answered
            {
                //set default selection
                ans_1.setChecked(false);
                ans_2.setChecked(false);
                ans_3.setChecked(false);
                ans_4.setChecked(false);
            }
        }
        catch (IndexOutOfBoundsException e) {
            // When index is past the end of answeredArrayList, the view falls back to the first
            // question and redraws it.
            index = 0;

            question_index.setText(""+(index+1));
            if(index == 0) {
                next.setVisibility(View.VISIBLE);
                prev.setVisibility(View.GONE);
            }else {
                next.setVisibility(View.VISIBLE);
            }
            setQuestion(index);
            // With no questions at all the first one fails as well, so it is not read again.
            if(!HomeActivity.answeredArrayList.isEmpty()) setAnswerToRadioButton();

            if(HomeActivity.flags.contains(index)) {
                add_flag.setImageDrawable(activity.getResources().getDrawable(R.drawable.flag_red));
                add_flag.setBackground(activity.getResources().getDrawable(R.drawable.button_red_border));
            }else {
                add_flag.setImageDrawable(activity.getResources().getDrawable(R.drawable.flag));
                add_flag.setBackground(activity.getResources().getDrawable(R.drawable.button_blue_border));
            }
        }
    }

    /**
     * Colours the button whose text equals the correct answer green and the other three red. If no
     * text matches, the previous question's colours remain; if two texts match, the later check
     * wins. questionModels.get(index) is unguarded, so index must be a valid position.
     */
    public static void setCorrectAnswerToRadioButton() {
        if (HomeActivity.questionModels.get(index).getCorrect_answer().equals(ans_1.getText().toString())) {
            ans_1.setTextColor(activity.getResources().getColor(R.color.darkGreen));
            ans_2.setTextColor(activity.getResources().getColor(R.color.darkRed));
            ans_3.setTextColor(activity.getResources().getColor(R.color.darkRed));
            ans_4.setTextColor(activity.getResources().getColor(R.color.darkRed));
        }

        if (HomeActivity.questionModels.get(index).getCorrect_answer().equals(ans_2.getText().toString())) {
            ans_1.setTextColor(activity.getResources().getColor(R.color.darkRed));
            ans_2.setTextColor(activity.getResources().getColor(R.color.darkGreen));
            ans_3.setTextColor(activity.getResources().getColor(R.color.darkRed));
            ans_4.setTextColor(activity.getResources().getColor(R.color.darkRed));
        }

        if (HomeActivity.questionModels.get(index).getCorrect_answer().equals(ans_3.getText().toString())) {
            ans_1.setTextColor(activity.getResources().getColor(R.color.darkRed));
            ans_2.setTextColor(activity.getResources().getColor(R.color.darkRed));
            ans_3.setTextColor(activity.getResources().getColor(R.color.darkGreen));
            ans_4.setTextColor(activity.getResources().getColor(R.color.darkRed));
        }

        if (HomeActivity.questionModels.get(index).getCorrect_answer().equals(ans_4.getText().toString())) {
            ans_1.setTextColor(activity.getResources().getColor(R.color.darkRed));
            ans_2.setTextColor(activity.getResources().getColor(R.color.darkRed));
            ans_3.setTextColor(activity.getResources().getColor(R.color.darkRed));
            ans_4.setTextColor(activity.getResources().getColor(R.color.darkGreen));
        }

    }
}
