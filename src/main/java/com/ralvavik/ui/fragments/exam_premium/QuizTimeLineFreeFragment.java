/*
 * Runs a timed four-option quiz on one screen. When the fragment is not premium, it fetches the
 * question list over the network, tidies the text and shows one question at a time; the answer
 * buttons write a one-based choice into the shared question models. Flags, pause and resume, and
 * the outline and flag dialogs all work off that same list and the current index `q_index`. When
 * the user submits or time runs out, it computes a percentage score and a rating for each process
 * group, then switches to review mode. In review mode, answers are locked, correct and wrong icons
 * appear, and an outline lists per-question points. `setup` must bind the views before the load
 * callback arrives, because that callback starts the timer and registers the buttons.
 */
package com.ralvavik.ui.fragments.exam_premium;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralvavik.R;
import com.ralvavik.network.body.StoreUserAnswerInput;
import com.ralvavik.network.body.UserQuizScoreInput;
import com.ralvavik.network.interfaces.LoadExamTimelineFreeView;
import com.ralvavik.network.interfaces.StoreUserScoreView;
import com.ralvavik.network.models.ExamQuestionFreeModel;
import com.ralvavik.network.models.ExamTimelineFreeModel;
import com.ralvavik.network.models.TimelineModel;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.adapters.OutlinesAdapter;
import com.ralvavik.utilities.Prefs;
import com.ralvavik.utilities.base.BaseFragment;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements the flag, outline, review and pause callbacks so the dialogs it opens can report back
 * which question to show.
 */
public class QuizTimeLineFreeFragment extends BaseFragment implements View.OnClickListener, FlagInterface, OutlineInterface, ReviewInterface, PauseInterface {
    /**
     * These are the bundle keys shared by `newInstance` and `onCreate`; the premium and review
     * flags are stored under the literal keys "premuim" and "review" instead of constants.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PACKAGE_NAME = "ARG_PACKAGE_NAME";
    private static final String ARG_PACKAGE_ID = "ARG_PACKAGE_ID";
    private static final String ARG_TOPIC_ID = "ARG_TOPIC_ID";
    private static final String ARG_TOPIC_TYPE = "ARG_TOPIC_TYPE";
    private static final String ARG_PART_ID = "ARG_PART_ID";
    private static final String ARG_TOPIC_NAME = "ARG_TOPIC_NAME";

    /**
     * Each instance keeps its own, read from its arguments in onCreate.
     */
    private String package_name;
    private String package_id;
    private String topic_id;
    private String topic_name;
    private String topic_type;


    /**
     * Per-process-group tallies: how many answered questions belong to each group and how many of
     * those were right. `getScore` fills them and `onSubmitExamSuccess` turns them into
     * percentages; unanswered questions never count.
     */
    private int initiating = 0;
    private int initiating_correct_ans = 0;
    private int planning = 0;
    private int planning_correct_ans = 0;
    private int executing = 0;
    private int executing_correct_ans = 0;
    private int monitoring = 0;
    private int monitoring_correct_ans = 0;
    private int closing = 0;
    private int closing_correct_ans = 0;

    /**
     * Quiz address from the arguments; in free mode a fixed prefix is stripped off before the rest
     * goes to the presenter.
     */
    private String url;
    /**
     * Chooses the end-of-quiz path: premium posts the score to the server before showing results,
     * free shows them straight away. Only free mode loads questions when the view is created.
     */
    private boolean premuim = false;
    /**
     * Once true, answer buttons are disabled, the pause button is hidden and correct/wrong icons
     * are drawn. It comes from the arguments or is set when results are shown.
     */
    private boolean review = false;

    /**
     * After loading, both fields point to the same list. A question's selected value is -1 when
     * unanswered, or 1 to 4 for the chosen answer, one-based.
     */
    private ArrayList<ExamQuestionFreeModel> questionModels;
    private ArrayList<ExamQuestionFreeModel> questionModelsFree;
    /**
     * A new timer is built on every start or resume, since a cancelled `CountDownTimer` cannot
     * carry on; pause cancels it and continue builds another from the time left.
     */
    private CountDownTimer countDownTimer;
    /**
     * Despite its name, this holds the milliseconds still remaining; it starts at the full
     * duration and is overwritten on every tick.
     */
    private long timeElapsed;


    /**
     * `package_id` and `topic_id` are later parsed with `Long.parseLong` when a score or answer is
     * sent, so they must be numeric strings on those paths.
     */
    public static QuizTimeLineFreeFragment newInstance(boolean premuim, boolean review, String quiz_url,
                                                   String topic_id, String topic_type, String package_id, String package_name,String topic_name) {
        QuizTimeLineFreeFragment fragment = new QuizTimeLineFreeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, quiz_url);
        args.putBoolean("premuim", premuim);
        args.putBoolean("review", review);
        args.putString(ARG_PACKAGE_NAME, package_name);
        args.putString(ARG_PACKAGE_ID, package_id);
        args.putString(ARG_TOPIC_ID, topic_id);
        args.putString(ARG_TOPIC_TYPE, topic_type);
        args.putString(ARG_TOPIC_NAME, topic_name);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments, both flags stay false and every string field stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            premuim = getArguments().getBoolean("premuim");
            review = getArguments().getBoolean("review");
            package_name = getArguments().getString(ARG_PACKAGE_NAME);
            package_id = getArguments().getString(ARG_PACKAGE_ID);
            topic_id = getArguments().getString(ARG_TOPIC_ID);
            topic_type = getArguments().getString(ARG_TOPIC_TYPE);
            topic_name = getArguments().getString(ARG_TOPIC_NAME);
            url = getArguments().getString(ARG_PARAM1);

        }
    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // `attachToRoot` is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_quiz_time_line, container, false);
    }

    /**
     * `setup` runs before the request so the view fields exist when the asynchronous callback
     * fills them. The loading indicator is started before the call and ended in both callbacks.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept in a field because network callbacks, dialogs and resource lookups all use it
        // later.
        context = getContext();
        // This field is the fragment's root view.
        this.view = view;
        setup(view);
        startLoading(context);
        Log.i("executeGetExamTimeline", "" + url);
        if (!premuim) {
            Log.i("GetExamTimeline","GetExamTimeline   :   "+url);
            // `String.replace` is literal and removes every occurrence of the prefix; a url
            // without it is passed through unchanged.
            Presenter.getInstance(context).executeGetExamTimelineFree(url.replace("https://quiz.example/api/freequiz/",""), new LoadExamTimelineFreeView() {
                @Override
                public void onSuccess(ExamTimelineFreeModel examTimelineFreeModel) {
                    // The list is normalised and shown first, then the indicator is cleared.
                    setupQuestionsFree(examTimelineFreeModel.getData());
                    endLoading(context);
                }

                @Override
                public void onFailure() {
                    // On failure, no question is shown and the navigation buttons stay without
                    // listeners, because those are only registered in `setupQuestionsFree`.
                    showMsg(view, "Check network connection!");
                    endLoading(context);
                }
            });
        }


    }


    private LinearLayout pause_full_layout;
    private TextView number_of_questions_pause;
    private TextView timer;
    private Context context;
    private int totalTime = 0;
    /**
     * Counts `onTick` calls since the last `setDuration`, so it restarts at zero after each pause;
     * it is sent as the time taken in `updateQuestionAnswer`.
     */
    private long timeTaken;
    private int q_number = 0;
    private int q_id = 0;
    /**
     * Zero-based index of the question on screen. The answer listeners, flag toggle and feedback
     * dialog all act on whichever question this points to.
     */
    private int q_index = 0;


    private TextView review_need_improve;
    private TextView review_below_target;
    private TextView review_target;
    private TextView review_above_target;
    private int answered_questions_count = 0;

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private OutlinesAdapter adapter;

    private DialogFlags dialogFlags;
    private ImageView add_flag;

    private View prev;
    private View next;

    /**
     * Cleans the whitespace in every question in place, shows the first one, starts the countdown
     * and only then wires the buttons.
     */
    private void setupQuestionsFree(ArrayList<ExamQuestionFreeModel> questionModelsFree) {
        this.questionModelsFree = questionModelsFree;
        questionModels = questionModelsFree;
        for (ExamQuestionFreeModel examQuestionFreeModel : this.questionModelsFree) {
            // `replaceAll` takes a regex. This first pass already turns every newline into a
            // space, so the three newline patterns after it find nothing, and " +" then collapses
            // runs of spaces into one.
            examQuestionFreeModel.setTitle(examQuestionFreeModel.getTitle().replaceAll("\n", " "));
            examQuestionFreeModel.setTitle(examQuestionFreeModel.getTitle().replaceAll("\n ", " "));
            examQuestionFreeModel.setTitle(examQuestionFreeModel.getTitle().replaceAll(" \n", " "));
            examQuestionFreeModel.setTitle(examQuestionFreeModel.getTitle().replaceAll(" \n ", " "));
            examQuestionFreeModel.setTitle(examQuestionFreeModel.getTitle().replaceAll(" +", " "));
            StringBuilder preprocessedText = new StringBuilder();
            // Example: "What is\n  the  plan?" has become "What is the plan?" by here, and
            // trimming it leaves it as is.
            String question = examQuestionFreeModel.getTitle().replaceAll(" \n ", " ").trim();
            preprocessedText.append(question);
            String questionArr [] = preprocessedText.toString().split("\n");
            for (int i = 0 ; i < questionArr.length ; i++){
                questionArr[i] = questionArr[i].trim();
                preprocessedText.append(questionArr[i].trim());
                preprocessedText.append(" ");
            }
            // With no newlines left, the split yields one piece. The stored title is that piece
            // trimmed plus one trailing space, e.g. "What is the plan? ".
            preprocessedText = new StringBuilder();
            for (String s : questionArr) {
                preprocessedText.append(s.trim());
                preprocessedText.append(" ");
            }
            examQuestionFreeModel.setTitle(preprocessedText.toString());
            // The correct answer and the four options get the same space collapsing. This keeps
            // the plain `equals` checks between them in `getScore`, the outline and review mode
            // matching. Each question must have at least four answers, or `set`/`get` throws
            // `IndexOutOfBoundsException`.
            examQuestionFreeModel.setCorrect_answer(examQuestionFreeModel.getCorrect_answer().replaceAll(" +", " "));
            examQuestionFreeModel.setFeedback(examQuestionFreeModel.getFeedback().replaceAll(" +", " "));
            examQuestionFreeModel.getAnswers().set(0, examQuestionFreeModel.getAnswers().get(0).replaceAll(" +", " "));
            examQuestionFreeModel.getAnswers().set(1, examQuestionFreeModel.getAnswers().get(1).replaceAll(" +", " "));
            examQuestionFreeModel.getAnswers().set(2, examQuestionFreeModel.getAnswers().get(2).replaceAll(" +", " "));
            examQuestionFreeModel.getAnswers().set(3, examQuestionFreeModel.getAnswers().get(3).replaceAll(" +", " "));
        }
        // The guard stops `setCurrentQuestion` from calling `get(0)` on an empty list.
        if (questionModels.size() > 0) {
            setCurrentQuestion(q_index);
        }
        number_of_questions.setText(String.valueOf(questionModelsFree.size()));
        // Allows 75 seconds per question: 40 questions give 3,000,000 ms, which the timer shows as
        // 00:50:00.
        setDuration(questionModelsFree.size() * 75 * 1000);
        // Buttons get their listeners only once questions exist, so taps before the load completes
        // do nothing.
        view.findViewById(R.id.next).setOnClickListener(this);
        view.findViewById(R.id.prev).setOnClickListener(this);
        view.findViewById(R.id.review).setOnClickListener(this);
        view.findViewById(R.id.outline).setOnClickListener(this);
        view.findViewById(R.id.pause).setOnClickListener(this);
        view.findViewById(R.id.continue_).setOnClickListener(this);
        view.findViewById(R.id.feedback).setOnClickListener(this);
        view.findViewById(R.id.submit_exam).setOnClickListener(this);
        view.findViewById(R.id.show_flags).setOnClickListener(this);
        view.findViewById(R.id.add_flag).setOnClickListener(this);
        // Starts at 0 % unless the loaded models already carry selections.
        setCurrentQuestionsAnswerProgress();
    }

    private TextView feedback;
    private TextView exam_info;

    /**
     * Must run before anything touches the view fields; `setup` calls it first. The header reads
     * as user name, package name and topic name separated by " | ".
     */
    private void initViews(View view) {
        exam_info = view.findViewById(R.id.exam_info);
        String info = new Prefs(context).getMY_MODEL().getName()+" | "+package_name+" | "+topic_name;
        exam_info.setText(info);
        review_need_improve = view.findViewById(R.id.review_need_improve);
        review_below_target = view.findViewById(R.id.review_below_target);
        review_target = view.findViewById(R.id.review_target);
        review_above_target = view.findViewById(R.id.review_above_target);
        score = view.findViewById(R.id.score);
        failed_or_success = view.findViewById(R.id.failed_or_success);
        advice = view.findViewById(R.id.advice);
        questions_progress = view.findViewById(R.id.questions_progress);
        current_question_number = view.findViewById(R.id.question_index);
        number_of_questions = view.findViewById(R.id.number_of_questions);
        answered_questions = view.findViewById(R.id.answered_questions);
        timer = view.findViewById(R.id.timer);
        add_flag = view.findViewById(R.id.add_flag);
        question_text = view.findViewById(R.id.question_text);
        question_image = view.findViewById(R.id.question_image);
        ans_1 = view.findViewById(R.id.ans_1);
        ans_2 = view.findViewById(R.id.ans_2);
        ans_3 = view.findViewById(R.id.ans_3);
        ans_4 = view.findViewById(R.id.ans_4);
        ans_1_review = view.findViewById(R.id.ans_1_review);
        ans_2_review = view.findViewById(R.id.ans_2_review);
        ans_3_review = view.findViewById(R.id.ans_3_review);
        ans_4_review = view.findViewById(R.id.ans_4_review);
        pause_full_layout = view.findViewById(R.id.pause_full_layout);
        number_of_questions_pause = view.findViewById(R.id.number_of_questions_pause);
        next = view.findViewById(R.id.next);
        prev = view.findViewById(R.id.prev);
        feedback = view.findViewById(R.id.feedback);
    }

    /**
     * `answered` is a double so the division is not integer division. Example: 3 of 8 answered
     * gives 37.5, and both the bar and the text show 37 because of the int cast. An empty list
     * gives NaN, which the int cast turns into 0.
     */
    private void setCurrentQuestionsAnswerProgress() {
        double answered = 0;
        for (int i = 0; i < questionModels.size(); i++) {
            if (questionModels.get(i).getSelected() != -1) {
                answered++;
            }
        }
        questions_progress.setProgress((int) ((answered / questionModels.size()) * 100));
        TextView precentage_text = view.findViewById(R.id.precentage_text);
        DecimalFormat df = new DecimalFormat("##.##");
        precentage_text.setText(df.format((int) ((answered / questionModels.size()) * 100)) + " %");
    }

    /**
     * Stores the starting value as the time remaining and resets the tick count. It then starts a
     * one-second countdown that redraws the clock as hours:minutes:seconds, with hours not wrapped
     * at 24.
     */
    private void setDuration(int durationMillis) {
        this.timeElapsed = durationMillis;
        timeTaken = 0;
        countDownTimer = new CountDownTimer(durationMillis, 1000) {

            public void onTick(long millisUntilFinished) {
                timeElapsed = millisUntilFinished;
                timeTaken++;
                // Example: 2,952,000 ms left is 0 hours, 49 minutes and 12 seconds, so it shows
                // 00:49:12.
                long hours = millisUntilFinished / (1000 * 60 * 60);
                long minutes = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60);
                long seconds = ((millisUntilFinished % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
                String hms = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                timer.setText(hms);
            }

            // When time runs out, premium posts the score first; free goes straight to the
            // results. Both paths end in `onSubmitExamSuccess`.
            public void onFinish() {
                Log.i("QuizTimeLineFragment", "onFinish");
                if (premuim)
                    submitExam();
                else
                    onSubmitExamSuccess();
            }
        };
        countDownTimer.start();
    }

    /**
     * Shows the overall score and band, rates each process group, cancels the timer and switches
     * to review with a per-question outline. It goes back to the first question before setting
     * review mode, so icons appear only on the next render, such as from the review button.
     */
    private void onSubmitExamSuccess() {
        score.setText(getScore());
        q_index = 0;
        setCurrentQuestion(q_index);

        // Result bands on the two-decimal score: below 65 needs improvement, 65 up to 75 below
        // target, 75 up to 85 target, and 85–100 above target. Only the top band shows "Success!".
        if (Float.valueOf(getScore()) >= 0 && Float.valueOf(getScore()) < 65) {
            failed_or_success.setText("Sorry You Failed!");
            advice.setText("Needs Improvement");
            failed_or_success.setTextColor(context.getResources().getColor(R.color.red));
            advice.setTextColor(context.getResources().getColor(R.color.red));
            review_need_improve.setText("You");
            review_below_target.setText("");
            review_target.setText("");
            review_above_target.setText("");
        } else if (Float.valueOf(getScore()) >= 65 && Float.valueOf(getScore()) < 75) {
            failed_or_success.setText("Sorry You Failed!");
            advice.setText("Below Target");
            failed_or_success.setTextColor(context.getResources().getColor(R.color.red));
            advice.setTextColor(context.getResources().getColor(R.color.red));
            review_need_improve.setText("");
            review_below_target.setText("You");
            review_target.setText("");
            review_above_target.setText("");
        } else if (Float.valueOf(getScore()) >= 75 && Float.valueOf(getScore()) < 85) {
            failed_or_success.setText("Sorry You Failed!");
            advice.setText("Target");
            failed_or_success.setTextColor(context.getResources().getColor(R.color.darkGreen));
            advice.setTextColor(context.getResources().getColor(R.color.darkGreen));
            review_need_improve.setText("");
            review_below_target.setText("");
            review_target.setText("You");
            review_above_target.setText("");
        } else if (Float.valueOf(getScore()) >= 85 && Float.valueOf(getScore()) <= 100) {
            failed_or_success.setText("Success!");
            advice.setText("Above Target");
            failed_or_success.setTextColor(context.getResources().getColor(R.color.darkGreen));
            advice.setTextColor(context.getResources().getColor(R.color.darkGreen));
            review_need_improve.setText("");
            review_below_target.setText("");
            review_target.setText("");
            review_above_target.setText("You");
        }

        // Review for each process group

        getScore();
        // Integer percentages per group: 7 correct of 9 answered gives 700 / 9 = 77, which is
        // "Target". A group with no answered questions stays at 0 and is shown as "Needs
        // Improvement".
        int initiating_percentage = 0;
        int planning_percentage = 0;
        int executing_percentage = 0;
        int monitoring_percentage = 0;
        int closing_percentage = 0;
        if (initiating != 0) {
            initiating_percentage = initiating_correct_ans * 100 / initiating;
        }
        if (planning != 0) {
            planning_percentage = planning_correct_ans * 100 / planning;
        }

        if (executing != 0) {
            executing_percentage = executing_correct_ans * 100 / executing;
        }

        if (monitoring != 0) {
            monitoring_percentage = monitoring_correct_ans * 100 / monitoring;
        }

        if (closing != 0) {
            closing_percentage = closing_correct_ans * 100 / closing;
        }


        // Group cut points are 0–64, 65–74, 75–84 and 85–100, matching the overall bands on whole
        // numbers.
        if (initiating_percentage >= 0 && initiating_percentage <= 64) {
            ((TextView)view.findViewById(R.id.initiating)).setText("Needs Improvement");
            ((TextView)view.findViewById(R.id.initiating)).setTextColor(context.getResources().getColor(R.color.red));
        } else if (initiating_percentage >= 65 && initiating_percentage <= 74) {
            ((TextView)view.findViewById(R.id.initiating)).setText("Below Target");
            ((TextView)view.findViewById(R.id.initiating)).setTextColor(context.getResources().getColor(R.color.red));
        } else if (initiating_percentage >= 75 && initiating_percentage < 85) {
            ((TextView)view.findViewById(R.id.initiating)).setText("Target");
            ((TextView)view.findViewById(R.id.initiating)).setTextColor(context.getResources().getColor(R.color.darkGreen));
        } else if (initiating_percentage >= 85 && initiating_percentage <= 100) {
            ((TextView)view.findViewById(R.id.initiating)).setText("Above Target");
            ((TextView)view.findViewById(R.id.initiating)).setTextColor(context.getResources().getColor(R.color.darkGreen));
        }

        if (planning_percentage >= 0 && planning_percentage <= 64) {
            ((TextView)view.findViewById(R.id.planning)).setText("Needs Improvement");
            ((TextView)view.findViewById(R.id.planning)).setTextColor(context.getResources().getColor(R.color.red));
        } else if (planning_percentage >= 65 && planning_percentage <= 74) {
            ((TextView)view.findViewById(R.id.planning)).setText("Below Target");
            ((TextView)view.findViewById(R.id.planning)).setTextColor(context.getResources().getColor(R.color.red));
        } else if (planning_percentage >= 75 && planning_percentage < 85) {
            ((TextView)view.findViewById(R.id.planning)).setText("Target");
            ((TextView)view.findViewById(R.id.planning)).setTextColor(context.getResources().getColor(R.color.darkGreen));
        } else if (planning_percentage >= 85 && planning_percentage <= 100) {
            ((TextView)view.findViewById(R.id.planning)).setText("Above Target");
            ((TextView)view.findViewById(R.id.planning)).setTextColor(context.getResources().getColor(R.color.darkGreen));
        }

        if (executing_percentage >= 0 && executing_percentage <= 64) {
            ((TextView)view.findViewById(R.id.executing)).setText("Needs Improvement");
            ((TextView)view.findViewById(R.id.executing)).setTextColor(context.getResources().getColor(R.color.red));
        } else if (executing_percentage >= 65 && executing_percentage <= 74) {
            ((TextView)view.findViewById(R.id.executing)).setText("Below Target");
            ((TextView)view.findViewById(R.id.executing)).setTextColor(context.getResources().getColor(R.color.red));
        } else if (executing_percentage >= 75 && executing_percentage < 85) {
            ((TextView)view.findViewById(R.id.executing)).setText("Target");
            ((TextView)view.findViewById(R.id.executing)).setTextColor(context.getResources().getColor(R.color.darkGreen));
        } else if (executing_percentage >= 85 && executing_percentage <= 100) {
            ((TextView)view.findViewById(R.id.executing)).setText("Above Target");
            ((TextView)view.findViewById(R.id.executing)).setTextColor(context.getResources().getColor(R.color.darkGreen));
        }

        if (monitoring_percentage >= 0 && monitoring_percentage <= 64) {
            ((TextView)view.findViewById(R.id.monitoring)).setText("Needs Improvement");
            ((TextView)view.findViewById(R.id.monitoring)).setTextColor(context.getResources().getColor(R.color.red));
        } else if (monitoring_percentage >= 65 && monitoring_percentage <= 74) {
            ((TextView)view.findViewById(R.id.monitoring)).setText("Below Target");
            ((TextView)view.findViewById(R.id.monitoring)).setTextColor(context.getResources().getColor(R.color.red));
        } else if (monitoring_percentage >= 75 && monitoring_percentage < 85) {
            ((TextView)view.findViewById(R.id.monitoring)).setText("Target");
            ((TextView)view.findViewById(R.id.monitoring)).setTextColor(context.getResources().getColor(R.color.darkGreen));
        } else if (monitoring_percentage >= 85 && monitoring_percentage <= 100) {
            ((TextView)view.findViewById(R.id.monitoring)).setText("Above Target");
            ((TextView)view.findViewById(R.id.monitoring)).setTextColor(context.getResources().getColor(R.color.darkGreen));
        }

        if (closing_percentage >= 0 && closing_percentage <= 64) {
            ((TextView)view.findViewById(R.id.closing)).setText("Needs Improvement");
            ((TextView)view.findViewById(R.id.closing)).setTextColor(context.getResources().getColor(R.color.red));
        } else if (closing_percentage >= 65 && closing_percentage <= 74) {
            ((TextView)view.findViewById(R.id.closing)).setText("Below Target");
            ((TextView)view.findViewById(R.id.closing)).setTextColor(context.getResources().getColor(R.color.red));
        } else if (closing_percentage >= 75 && closing_percentage < 85) {
            ((TextView)view.findViewById(R.id.closing)).setText("Target");
            ((TextView)view.findViewById(R.id.closing)).setTextColor(context.getResources().getColor(R.color.darkGreen));
        } else if (closing_percentage >= 85 && closing_percentage <= 100) {
            ((TextView)view.findViewById(R.id.closing)).setText("Above Target");
            ((TextView)view.findViewById(R.id.closing)).setTextColor(context.getResources().getColor(R.color.darkGreen));
        }

        // From here on the quiz is read-only: review mode is on, the feedback button is visible,
        // the countdown is stopped, and the results panel and outline list are shown.
        review = true;
        view.findViewById(R.id.feedback).setVisibility(View.VISIBLE);
        countDownTimer.cancel();

        view.findViewById(R.id.review_layout).setVisibility(View.VISIBLE);
        recyclerView = view.findViewById(R.id.outline_recycler_view);
        recyclerView.setVisibility(View.VISIBLE);
        // A one-column vertical staggered grid, so the outline reads as a plain list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        adapter = new OutlinesAdapter(context, this);
        recyclerView.setAdapter(adapter);
        // One outline row per question, worth 1 point, scoring 1 only when the selected option's
        // text equals the correct answer. The stored choice is one-based, hence the minus one, and
        // an unanswered question scores 0.
        ArrayList<TimelineModel> timelineModels = new ArrayList<>();
        for (int i = 0; i < questionModels.size(); i++) {
            TimelineModel timelineModel = new TimelineModel();
            timelineModel.setQuestion(questionModels.get(i).getTitle());
            timelineModel.setPoints("1");
            if (questionModels.get(i).getSelected() != -1) {
                if (questionModels.get(i).getCorrect_answer().equals(questionModels.get(i).getAnswers().get(questionModels.get(i).getSelected() - 1))) {
                    timelineModel.setScore("1");
                } else {
                    timelineModel.setScore("0");
                }
            } else {
                timelineModel.setScore("0");
            }
            timelineModels.add(timelineModel);
        }
        // The adapter's list field is replaced directly, so the adapter has to be told to redraw.
        adapter.timelineModels = timelineModels;
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts correct answers among the answered questions but divides by all questions: 30 right
     * out of 40 gives 75.00. Group names must match exactly; a question in any other group still
     * counts towards the score. The group tallies it builds are what `onSubmitExamSuccess` reads
     * afterwards.
     */
    private String getScore() {
        int score = 0;
        for (int i = 0; i < questionModels.size(); i++) {
            Log.i("getScore", questionModels.get(q_index).getSelected() + "");
            if (questionModels.get(i).getSelected() != -1) {
                if(questionModels.get(i).getProcess_group().getName().equals("Initiating")) {
                    initiating++;
                    if (questionModels.get(i).getCorrect_answer().equals(questionModels.get(i).getAnswers().get(questionModels.get(i).getSelected() - 1)))
                        initiating_correct_ans++;
                }else if(questionModels.get(i).getProcess_group().getName().equals("Planning")) {
                    planning++;
                    if (questionModels.get(i).getCorrect_answer().equals(questionModels.get(i).getAnswers().get(questionModels.get(i).getSelected() - 1)))
                        planning_correct_ans++;
                }else if(questionModels.get(i).getProcess_group().getName().equals("Executing")) {
                    executing++;
                    if (questionModels.get(i).getCorrect_answer().equals(questionModels.get(i).getAnswers().get(questionModels.get(i).getSelected() - 1)))
                        executing_correct_ans++;
                }else if(questionModels.get(i).getProcess_group().getName().equals("Monitoring and Controlling")) {
                    monitoring++;
                    if (questionModels.get(i).getCorrect_answer().equals(questionModels.get(i).getAnswers().get(questionModels.get(i).getSelected() - 1)))
                        monitoring_correct_ans++;
                }else if(questionModels.get(i).getProcess_group().getName().equals("Closing")) {
                    closing++;
                    if (questionModels.get(i).getCorrect_answer().equals(questionModels.get(i).getAnswers().get(questionModels.get(i).getSelected() - 1)))
                        closing_correct_ans++;
                }
                // A question counts as right when the text of the chosen option equals the correct
                // answer text; there is no answer index to compare.
                if (questionModels.get(i).getCorrect_answer().equals(questionModels.get(i).getAnswers().get(questionModels.get(i).getSelected() - 1)))
                    score++;
            }
        }
        // Float division; an empty list gives 0/0 = NaN, which formats as "NaN".
        float precentage = ((float) score / (float) questionModels.size()) * 100;
        // Fixed locale so the result can be parsed back with Float.valueOf
        return String.format(Locale.US, "%.02f", precentage);
    }

    /**
     * In premium mode it sends the score, and results appear only after the server confirms.
     * Otherwise results are shown at once.
     */
    private void submitExam() {
        if (premuim) {
            UserQuizScoreInput inputModel = new UserQuizScoreInput();
            // `Long.parseLong` throws `NumberFormatException` when the id strings are null or not
            // numeric.
            inputModel.setPackage_id(Long.parseLong(package_id));
            inputModel.setScore(Float.parseFloat(getScore()));
            inputModel.setTopic(topic_type);
            inputModel.setTopic_id(Long.parseLong(topic_id));
            // The mapped name replaces the raw `topic_type` set just above: "bychapter" becomes
            // "chapter", "byprocess" becomes "process_group", "exam" becomes "project_type", and
            // anything else becomes an empty string.
            inputModel.setTopic(topic_type.equals("bychapter") ? "chapter" :
                    topic_type.equals("byprocess") ? "process_group" :
                            topic_type.equals("exam") ? "project_type" :
                                    topic_type.equals("exam") ? "exam_by_domain" : "");
            startLoading(context);
            // On failure, only a message is shown; the quiz is not switched to review, so the user
            // can submit again.
            Presenter.getInstance(context).executeStoreUserExamScore(inputModel, new StoreUserScoreView() {
                @Override
                public void onSuccess() {
                    endLoading(context);
                    onSubmitExamSuccess();
                }

                @Override
                public void onFailure() {
                    endLoading(context);
                    showMsg(view, "Check network connection!");
                }
            });
        } else
            onSubmitExamSuccess();
    }


    private void setAnsweredQuestions() {
        view.findViewById(R.id.review_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Draws one question: text, options, checked state, review icons, image, numbering, arrow
     * buttons and flag tint. Each question needs four answers.
     */
    private void setCurrentQuestion(int q_index) {
        question_text.setText(questionModels.get(q_index).getTitle());
        number_of_questions_pause.setText(String.valueOf(q_index + 1));
        ans_1.setText(questionModels.get(q_index).getAnswers().get(0));
        ans_2.setText(questionModels.get(q_index).getAnswers().get(1));
        ans_3.setText(questionModels.get(q_index).getAnswers().get(2));
        ans_4.setText(questionModels.get(q_index).getAnswers().get(3));
        // In review all four buttons are disabled first; the branch below re-enables only the
        // stored choice.
        if (review) {
            ans_1.setEnabled(false);
            ans_2.setEnabled(false);
            ans_3.setEnabled(false);
            ans_4.setEnabled(false);
        }
        // `setChecked` fires the change listeners, but they act only on becoming checked and only
        // outside review. Restoring a choice therefore just writes the same value back.
        if (questionModels.get(q_index).getSelected() == -1) {
            ans_1.setChecked(false);
            ans_2.setChecked(false);
            ans_3.setChecked(false);
            ans_4.setChecked(false);
        } else if (questionModels.get(q_index).getSelected() == 1) {
            ans_1.setEnabled(true);
            ans_1.setChecked(true);
            ans_2.setChecked(false);
            ans_3.setChecked(false);
            ans_4.setChecked(false);
        } else if (questionModels.get(q_index).getSelected() == 2) {
            ans_2.setEnabled(true);
            ans_1.setChecked(false);
            ans_2.setChecked(true);
            ans_3.setChecked(false);
            ans_4.setChecked(false);
        } else if (questionModels.get(q_index).getSelected() == 3) {
            ans_3.setEnabled(true);
            ans_1.setChecked(false);
            ans_2.setChecked(false);
            ans_3.setChecked(true);
            ans_4.setChecked(false);
        } else if (questionModels.get(q_index).getSelected() == 4) {
            ans_4.setEnabled(true);
            ans_1.setChecked(false);
            ans_2.setChecked(false);
            ans_3.setChecked(false);
            ans_4.setChecked(true);
        } else {
            ans_1.setChecked(false);
            ans_2.setChecked(false);
            ans_3.setChecked(false);
            ans_4.setChecked(false);
        }

        // The correct option is found by comparing texts in order. If none of the four matches,
        // all icons are hidden instead of marking every option wrong.
        if (review) {
            view.findViewById(R.id.pause).setVisibility(View.GONE);
            ans_1_review.setVisibility(View.VISIBLE);
            ans_2_review.setVisibility(View.VISIBLE);
            ans_3_review.setVisibility(View.VISIBLE);
            ans_4_review.setVisibility(View.VISIBLE);
            if (questionModels.get(q_index).getCorrect_answer().equals(questionModels.get(q_index).getAnswers().get(0))) {
                ans_1_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_correct));
                ans_2_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
                ans_3_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
                ans_4_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
            } else if (questionModels.get(q_index).getCorrect_answer().equals(questionModels.get(q_index).getAnswers().get(1))) {
                ans_1_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
                ans_2_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_correct));
                ans_3_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
                ans_4_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
            } else if (questionModels.get(q_index).getCorrect_answer().equals(questionModels.get(q_index).getAnswers().get(2))) {
                ans_1_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
                ans_2_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
                ans_3_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_correct));
                ans_4_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
            } else if (questionModels.get(q_index).getCorrect_answer().equals(questionModels.get(q_index).getAnswers().get(3))) {
                ans_1_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
                ans_2_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
                ans_3_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
                ans_4_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_correct));
            } else {
                ans_1_review.setVisibility(View.GONE);
                ans_2_review.setVisibility(View.GONE);
                ans_3_review.setVisibility(View.GONE);
                ans_4_review.setVisibility(View.GONE);
            }
        }
        // A question without an image (null or empty) hides the image view.
        try {
            if (questionModels.get(q_index).getImg() == null || questionModels.get(q_index).getImg().equals("")) {
                question_image.setVisibility(View.GONE);
            } else {
                question_image.setVisibility(View.VISIBLE);
                Picasso.get().load(questionModels.get(q_index).getImg()).into(question_image);
            }
        } catch (NullPointerException nullPointerException) {

        }
        // Shown as one-based, so index 0 displays 1.
        current_question_number.setText(String.valueOf(q_index + 1));
        checkCurrent(q_index);
        checkFlagged(q_index);
    }

    /**
     * The flag icon is tinted red for a flagged question and blue otherwise; `SRC_IN` recolours
     * the icon's shape.
     */
    private void checkFlagged(int q_index) {
        if (questionModels.get(q_index).isFlagged()) {
            add_flag.setColorFilter(ContextCompat.getColor(context, R.color.red), PorterDuff.Mode.SRC_IN);
        } else {
            add_flag.setColorFilter(ContextCompat.getColor(context, R.color.blue), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * The flag is stored on the model, so the flags and outline dialogs see it through the shared
     * list.
     */
    private void addFlag(int q_index) {
        questionModels.get(q_index).setFlagged(true);
        checkFlagged(q_index);
    }

    private void removeFlag(int q_index) {
        questionModels.get(q_index).setFlagged(false);
        checkFlagged(q_index);
    }

    /**
     * With a single question, the first branch wins and next stays visible; the next handler's
     * bounds check makes tapping it do nothing.
     */
    private void checkCurrent(int q_index) {
        if (q_index == 0) {
            next.setVisibility(View.VISIBLE);
            prev.setVisibility(View.GONE);
        } else if (q_index == questionModels.size() - 1) {
            next.setVisibility(View.GONE);
            prev.setVisibility(View.VISIBLE);
        } else {
            next.setVisibility(View.VISIBLE);
            prev.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFlagClick(int position) {
        // position is in the flagged list; find that flagged question in the whole list.
        for (int k = 0, n = -1; k < questionModels.size(); k++)
            if (questionModels.get(k).isFlagged() && ++n == position) q_index = k;
        setCurrentQuestion(q_index);
        dialogFlags.dismiss();
    }

    /**
     * Here the position is a direct index into the whole list, unlike in the flag callback.
     * `dialogOutline` is null until the outline button has been used.
     */
    @Override
    public void onOutlineClick(int position) {
        q_index = position;
        setCurrentQuestion(q_index);
        if (dialogOutline != null)
            dialogOutline.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the quiz stops its countdown, so it can't end a quiz whose screen is gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public void onResumeClick(int position) {

    }

    @Override
    public void onReviewClick(int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the results panel and redraws the current question, which now shows review
            // icons because review mode was set with the results.
            case R.id.review:
                view.findViewById(R.id.review_layout).setVisibility(View.GONE);
                setCurrentQuestion(q_index);
                break;
            // After confirmation, review mode only rebuilds the results; otherwise the exam is
            // submitted, posting the score first in premium mode.
            case R.id.submit_exam:
                new AlertDialog.Builder(context)
                        .setTitle("Confirm")
                        .setMessage("Are you sure you want to end the exam ?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (review)
                                    onSubmitExamSuccess();
                                else
                                    submitExam();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
                break;
            case R.id.feedback:
                // The dialog gets the current question's title, correct answer and feedback text.
                new DialogFeedback(context, questionModels.get(q_index).getTitle(), questionModels.get(q_index).getCorrect_answer(), questionModels.get(q_index).getFeedback()).show();
                break;
            // Starts a fresh countdown from the time left at the last tick and resets the tick
            // count.
            case R.id.continue_:
                view.findViewById(R.id.pause_full_layout).setVisibility(View.GONE);
                setDuration((int) timeElapsed);
                break;
            // The countdown is cancelled; `timeElapsed` keeps the remaining time for the continue
            // button.
            case R.id.pause:
                number_of_questions_pause.setText(String.valueOf(q_index + 1));
                view.findViewById(R.id.pause_full_layout).setVisibility(View.VISIBLE);
                countDownTimer.cancel();
                break;
            case R.id.outline:
                // A new dialog is built on every tap; it gets the review flag and the shared
                // question list.
                dialogOutline = new DialogOutline(context, review, questionModels, this, true);
                dialogOutline.show();
                break;
            case R.id.show_flags:
                dialogFlags = new DialogFlags(context, questionModels, this, true);
                dialogFlags.show();
                break;
            case R.id.add_flag:
                // Toggles the flag on the current question and retints the icon.
                if (questionModels.get(q_index).isFlagged()) {
                    removeFlag(q_index);
                } else {
                    addFlag(q_index);
                }
                break;
            case R.id.next:
                // The bounds check keeps the index inside the list; `setCurrentQuestion` then runs
                // `checkCurrent`, which sets the arrow visibility again.
                if (q_index < questionModels.size() - 1) {
                    ++q_index;
                    view.findViewById(R.id.prev).setVisibility(View.VISIBLE);
                    if (q_index == questionModels.size() - 1) {
                        view.findViewById(R.id.next).setVisibility(View.GONE);
                    }
                    setCurrentQuestion(q_index);
                }
                break;
            case R.id.prev:
                // Mirrors the next case: it stops at index 0 and hides prev there.
                if (q_index > 0) {
                    --q_index;
                    view.findViewById(R.id.next).setVisibility(View.VISIBLE);
                    if (q_index == 0) {
                        view.findViewById(R.id.prev).setVisibility(View.GONE);
                    }
                    setCurrentQuestion(q_index);
                }
                break;
        }
    }

    /**
     * Sends the current question's chosen answer text with the ids, question count and tick count.
     * The question must have a selection, since -1 would index the answers at -2 and throw.
     */
    private void updateQuestionAnswer() {
        // Same topic mapping as in `submitExam`: "bychapter", "byprocess" and "exam" map to a
        // fixed name, anything else to an empty string.
        String topic = topic_type.equals("bychapter") ? "chapter" :
                topic_type.equals("byprocess") ? "process_group" :
                        topic_type.equals("exam") ? "project_type" :
                                topic_type.equals("exam") ? "exam_by_domain" : "";
        StoreUserAnswerInput storeUserAnswerInput = new StoreUserAnswerInput();
        storeUserAnswerInput.setPackage_id(Long.parseLong(package_id));
        storeUserAnswerInput.setPeriod_of_time_taken(timeTaken);
        storeUserAnswerInput.setQuestion_answer(questionModels.get(q_index).getAnswers().get(questionModels.get(q_index).getSelected() - 1));
        storeUserAnswerInput.setQuestions_number(questionModels.size());
        storeUserAnswerInput.setTopic(topic);
        storeUserAnswerInput.setTopic_id(Long.parseLong(topic_id));
        Log.i("StoreUserAnswerInput", storeUserAnswerInput.toString() + "");
        // Success needs no screen change; only failure shows a message.
        Presenter.getInstance(context).executeStoreUserAnswer(storeUserAnswerInput, new StoreUserScoreView() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                showMsg(view, "Check network connection");
            }
        });
    }

    /**
     * Binds the views, then gives each answer button a listener. The listener stores its one-based
     * index on the current question, unchecks the other three and refreshes the answered
     * percentage, but only when the button becomes checked outside review mode.
     */
    @Override
    public void setup(View view) {

        initViews(view);
        ans_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!review) {
                    if (isChecked) {
                        questionModels.get(q_index).setSelected(1);
                        ans_2.setChecked(false);
                        ans_3.setChecked(false);
                        ans_4.setChecked(false);
                        checkAnswered();
                        setCurrentQuestionsAnswerProgress();
                    }
                }
            }
        });

        ans_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!review) {
                    if (isChecked) {
                        questionModels.get(q_index).setSelected(2);
                        ans_1.setChecked(false);
                        ans_3.setChecked(false);
                        ans_4.setChecked(false);
                        checkAnswered();
                        setCurrentQuestionsAnswerProgress();
                    }
                }
            }
        });

        ans_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!review) {
                    if (isChecked) {
                        questionModels.get(q_index).setSelected(3);
                        ans_2.setChecked(false);
                        ans_1.setChecked(false);
                        ans_4.setChecked(false);
                        checkAnswered();
                        setCurrentQuestionsAnswerProgress();
                    }
                }
            }
        });

        ans_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!review) {
                    if (isChecked) {
                        questionModels.get(q_index).setSelected(4);
                        ans_2.setChecked(false);
                        ans_3.setChecked(false);
                        ans_1.setChecked(false);
                        checkAnswered();
                        setCurrentQuestionsAnswerProgress();
                    }
                }
            }
        });


    }

    private void checkAnswered() {
        for (int i = 0; i < questionModels.size(); i++) {
            int answered = 0;
            if (questionModels.get(i).getSelected() != -1) {
                answered = 1;
            }
            setAnswered_questions(answered);
        }
    }

    private void setAnswered_questions(int answered) {
    }

    /**
     * These view fields are filled in `initViews` and used by `setCurrentQuestion`.
     */
    private TextView question_text;
    private ImageView question_image;
    private RadioButton ans_1;
    private RadioButton ans_2;
    private RadioButton ans_3;
    private RadioButton ans_4;
    private ImageView ans_1_review;
    private ImageView ans_2_review;
    private ImageView ans_3_review;
    private ImageView ans_4_review;

    /**
     * Result texts filled by `onSubmitExamSuccess`: the percentage, the pass/fail headline and the
     * overall band.
     */
    TextView score;
    TextView failed_or_success;
    TextView advice;
    String q_number_value;
    String score_value;

    private ProgressBar questions_progress;
    private TextView current_question_number;
    private TextView number_of_questions;
    private TextView answered_questions;
    /**
     * Stays null until the outline button is first tapped; `onOutlineClick` checks for that before
     * dismissing.
     */
    private DialogOutline dialogOutline;
}
