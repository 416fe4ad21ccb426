/*
 * Runs a timed four-choice exam screen. It loads either a paid exam timeline or a free quiz
 * through Presenter, tidies the whitespace in each question, and shows one question at a time.
 * Each pick is recorded on the question model as selected 1 to 4, or -1 for none, and is sent to
 * the server as it is made. A countdown gives 75 seconds per question; pausing cancels it and
 * continuing restarts it from the milliseconds left. On submit or timeout, onSubmitExamSuccess
 * grades every question, fills the result bands overall and per process group, and switches to
 * review mode, where answers are locked and marked right or wrong. The shared questionModels list
 * and q_index drive every view update and every answer listener, so q_index must point at the
 * question being shown.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralvavik.R;
import com.ralvavik.network.body.StoreUserAnswerInput;
import com.ralvavik.network.body.UserQuizScoreInput;
import com.ralvavik.network.interfaces.LoadExamTimelineFreeView;
import com.ralvavik.network.interfaces.LoadExamTimelineView;
import com.ralvavik.network.interfaces.StoreUserScoreView;
import com.ralvavik.network.models.ExamQuestionFreeModel;
import com.ralvavik.network.models.ExamQuestionModel;
import com.ralvavik.network.models.ExamTimelineFreeModel;
import com.ralvavik.network.models.ExamTimelineModel;
import com.ralvavik.network.models.TimelineModel;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.adapters.OutlinesAdapter;
import com.ralvavik.utilities.Prefs;
import com.ralvavik.utilities.base.BaseFragment;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import static android.view.View.VISIBLE;

/**
 * Besides handling its own button clicks, the fragment is handed as the listener to DialogFlags,
 * DialogOutline and OutlinesAdapter, which call back into onFlagClick and onOutlineClick with
 * positions in their own lists.
 */
public class QuizTimeLineFragment extends BaseFragment implements View.OnClickListener, FlagInterface, OutlineInterface, PauseInterface, ReviewInterface {
    /**
     * Key for the timeline URL that newInstance stores and onCreate reads back into url.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Result-panel text views that onSubmitExamSuccess fills with the percentage score, the pass
     * or fail line and the band name.
     */
    TextView score, failed_or_success, advice;
    private static final String ARG_PACKAGE_NAME = "ARG_PACKAGE_NAME";
    private static final String ARG_PACKAGE_ID = "ARG_PACKAGE_ID";
    private static final String ARG_TOPIC_NAME = "ARG_TOPIC_NAME";
    private static final String ARG_TOPIC_ID = "ARG_TOPIC_ID";
    private static final String ARG_TOPIC_TYPE = "ARG_TOPIC_TYPE";
    /**
     * Filter labels for the review spinner; their order must match the position checks in its
     * listener (0 all, 1 incorrect, 2 correct, 3 skipped).
     */
    ArrayList<String> questionsFilterArray = new ArrayList<>();
    String score_value;
    String q_number_value;

    private TextView number_of_questions, answered_questions, exam_info, current_question_number;
    private TextView timer, number_of_questions_pause;
    private TextView question_text, feedback;
    private TextView review_need_improve, review_below_target, review_target, review_above_target;
    private ImageView ans_1_review, ans_2_review, ans_3_review, ans_4_review;
    private ImageView question_image, add_flag;
    private View prev, next, finish;
    private RadioButton ans_1, ans_2, ans_3, ans_4;

    private DialogFlags dialogFlags;
    private DialogOutline dialogOutline;

    private View view;
    private Context context;
    private ExamTimelineModel examTimelineModel;
    /**
     * The list currently on screen, which every navigation, answer listener and score step indexes
     * with q_index. In paid mode the review filter can swap it for one of the three category lists
     * below.
     */
    private ArrayList<ExamQuestionModel> questionModels;
    /**
     * Holds the same list object as questionModels after a submit, not a separate copy.
     */
    private ArrayList<ExamQuestionModel> questionModelsCopyAfterSubmit;
    /**
     * Category lists rebuilt from scratch on each submit; the review filter reads them to narrow
     * questionModels.
     */
    private ArrayList<ExamQuestionModel> questionModelsCorrect;
    private ArrayList<ExamQuestionModel> questionModelsSkipped;
    private ArrayList<ExamQuestionModel> questionModelsInCorrect;
    /**
     * Raw free-quiz questions; setupQuestionsFree also copies them into questionModels, and only
     * that copy is read afterwards.
     */
    private ArrayList<ExamQuestionFreeModel> questionModelsFree;

    /**
     * Per process group, the count of answered questions and of correct ones, filled by getScore
     * and turned into percentages in onSubmitExamSuccess.
     */
    private int initiating=0,initiating_correct_ans=0,planning=0,planning_correct_ans=0,executing=0,executing_correct_ans=0,monitoring=0,monitoring_correct_ans=0,closing=0,closing_correct_ans=0;
    private Spinner questions_filter_spinner;
    private boolean premuim = false;
    /**
     * While true, the answer buttons ignore clicks, the correct and wrong icons are shown, and
     * finish or submit only redraw the results.
     */
    private boolean review = false;
    private int totalTime = 0;
    /**
     * Number of timer ticks since the last setDuration, about one per second; updateQuestionAnswer
     * sends it with each answer.
     */
    private long timeTaken;
    private ProgressBar questions_progress;
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds still left on the countdown, updated on each tick; the continue_ button
     * restarts the timer from this value.
     */
    private long timeElapsed;
    private int q_number = 0;
    private int q_id = 0;
    /**
     * Position in questionModels of the question on screen. It must be set before
     * setCurrentQuestion runs, because the answer listeners write to questionModels.get(q_index).
     */
    private int q_index = 0;
    private LinearLayout pause_full_layout;
    private String url;
    /**
     * Answered-question count from the last progress update; submitting is refused while it is
     * zero.
     */
    private int answered_questions_count = 0;
    private LinearLayoutManager layoutManager;
    private OutlinesAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Each instance keeps its own, read from its arguments in onCreate.
     */
    private String package_id;
    private String package_name;
    private String topic_id;
    private String topic_name;
    private String topic_type;

    /**
     * Spinner position of the active review filter, also used to highlight that row in the
     * drop-down.
     */
    private int questionsFilterSelectedIndex = 0;


    public QuizTimeLineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment QuizTimeLineFragment.
     */
    public static QuizTimeLineFragment newInstance(boolean premuim, boolean review, String url, String topic_id, String topic_type, String package_id, String package_name, String topic_name) {
        QuizTimeLineFragment fragment = new QuizTimeLineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, url);
        // The literal keys "premuim" and "review" must match the ones onCreate reads, or the flags
        // fall back to false.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: premuim and review stay false and the
        // strings stay null.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quiz_time_line, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        this.view = view;
        // setup must run before the request so the views exist when its callbacks fire. context is
        // assigned first because initViews reads Prefs with it.
        setup(view);
        startLoading(context);

        Log.i("executeGetExamTimeline", "" + url);
        // The paid path loads a full timeline, with process groups and saved answers, into
        // setupExam; the free path loads a plain question list into setupQuestionsFree.
        if (premuim) {
            Presenter.getInstance(context).executeGetExamTimeline(url, new LoadExamTimelineView() {
                @Override
                public void onSuccess(ExamTimelineModel examTimelineModel) {
                    // setupExam builds the filter spinner and the question screen before the
                    // loading indicator is removed.
                    setupExam(examTimelineModel);
                    endLoading(context);
                }

                @Override
                public void onFailure() {
                    showMsg(view, "Check network connection!");
                    endLoading(context);
                }
            });
        } else {
            Log.i("GetExamTimeline", "GetExamTimeline   :   " + url);
            // The free quiz endpoint expects only the path after the base URL
            Presenter.getInstance(context).executeGetExamTimelineFree(url.replace("https://quiz.example/api/freequiz/", ""), new LoadExamTimelineFreeView() {
                @Override
                public void onSuccess(ExamTimelineFreeModel examTimelineFreeModel) {
                    setupQuestionsFree(examTimelineFreeModel.getData());
                    endLoading(context);
                }

                @Override
                public void onFailure() {
                    showMsg(view, "Check network connection!");
                    endLoading(context);
                }
            });
        }

    }

    /**
     * Keeps the whole timeline so the All filter and onSubmitExamSuccess can always go back to its
     * full question list. The spinner is built before the questions are set up.
     */
    private void setupExam(ExamTimelineModel examTimelineModel) {
        this.examTimelineModel = examTimelineModel;
        fillDataQuestionsFilter();
        setupQuestions(examTimelineModel.getQuestions());
    }

    /**
     * Free-quiz counterpart of setupQuestions: it tidies text the same way, starts the timer and
     * wires the buttons, but restores no saved answers and builds no filter spinner.
     */
    private void setupQuestionsFree(ArrayList<ExamQuestionFreeModel> questionModelsFree) {

        this.questionModelsFree = questionModelsFree;
        // The ArrayList copy constructor accepting these models means ExamQuestionFreeModel is a
        // subtype of ExamQuestionModel, so all later code can treat both modes alike.
        questionModels = new ArrayList<>(questionModelsFree);
        for (ExamQuestionFreeModel questionModel : this.questionModelsFree) {
            // Newlines become spaces and runs of spaces collapse to one. For example "What is\n
            // the plan?" becomes "What is the plan?", and after the split and join below it ends
            // as "What is the plan? " with a single trailing space.
            questionModel.setTitle(questionModel.getTitle().replaceAll("\n", " "));
            questionModel.setTitle(questionModel.getTitle().replaceAll("\n ", " "));
            questionModel.setTitle(questionModel.getTitle().replaceAll(" \n", " "));
            questionModel.setTitle(questionModel.getTitle().replaceAll(" \n ", " "));
            questionModel.setTitle(questionModel.getTitle().replaceAll(" +", " "));
            StringBuilder preprocessedText = new StringBuilder(questionModel.getTitle().replaceAll(" \n ", " ").trim());
            // Once the replacements above have run no newline is left, so the split yields one
            // piece; each piece is trimmed and joined with a trailing space.
            String preprocessedTextArray[] = preprocessedText.toString().split("\n");
            for (int i = 0; i < preprocessedTextArray.length; i++) {
                preprocessedTextArray[i] = preprocessedTextArray[i].trim();
                preprocessedText.append(preprocessedTextArray[i].trim()).append(" ");
            }
            StringBuilder preprocessedText2 = new StringBuilder();
            for (String line : preprocessedTextArray) {
                preprocessedText2.append(line.trim()).append(" ");
            }
            questionModel.setTitle(preprocessedText2.toString());
            // Answer texts are collapsed the same way. Indexes 0 to 3 require at least four
            // answers, and a shorter list throws IndexOutOfBoundsException.
            questionModel.setCorrect_answer(questionModel.getCorrect_answer().replaceAll(" +", " "));
            questionModel.setFeedback(questionModel.getFeedback().replaceAll(" +", " "));
            questionModel.getAnswers().set(0, questionModel.getAnswers().get(0).replaceAll(" +", " "));
            questionModel.getAnswers().set(1, questionModel.getAnswers().get(1).replaceAll(" +", " "));
            questionModel.getAnswers().set(2, questionModel.getAnswers().get(2).replaceAll(" +", " "));
            questionModel.getAnswers().set(3, questionModel.getAnswers().get(3).replaceAll(" +", " "));

        }

        // An empty quiz shows no question, since setCurrentQuestion would index element 0.
        if (questionModels.size() > 0)
            setCurrentQuestion(q_index);

        number_of_questions.setText(String.valueOf(questionModelsFree.size()));
        // 75 seconds per question, in milliseconds: 20 questions give 1,500,000 ms, a 25-minute
        // countdown.
        setDuration(questionModelsFree.size() * 75 * 1000);


        // Click listeners are attached only after the data and timer exist, so pause, navigation
        // and flag clicks never run on an empty list or a null timer.
        view.findViewById(R.id.next).setOnClickListener(this);
        view.findViewById(R.id.finish).setOnClickListener(this);
        view.findViewById(R.id.prev).setOnClickListener(this);
        view.findViewById(R.id.review).setOnClickListener(this);
        view.findViewById(R.id.outline).setOnClickListener(this);
        view.findViewById(R.id.pause).setOnClickListener(this);
        view.findViewById(R.id.continue_).setOnClickListener(this);
        view.findViewById(R.id.feedback).setOnClickListener(this);
        view.findViewById(R.id.submit_exam).setOnClickListener(this);
        view.findViewById(R.id.show_flags).setOnClickListener(this);
        view.findViewById(R.id.add_flag).setOnClickListener(this);
        // Draws the initial progress, which is non-zero in paid mode when saved answers were
        // restored.
        setCurrentQuestionsAnswerProgress();
    }

    /**
     * Sets up a paid exam: it restores each saved answer as a selection, tidies whitespace, shows
     * the first question, starts the timer, wires the buttons, and resets the three category lists
     * to empty.
     */
    private void setupQuestions(ArrayList<ExamQuestionModel> questionModels) {
        this.questionModels = questionModels;
        questionModelsCorrect = new ArrayList<>();
        questionModelsSkipped = new ArrayList<>();
        questionModelsInCorrect = new ArrayList<>();
        for (ExamQuestionModel questionModel : this.questionModels) {
            // -1 means unanswered. A saved answer that equals answer 1, 2, 3 or 4 becomes
            // selection 1 to 4. The match compares the raw strings, before the whitespace below is
            // collapsed.
            questionModel.setSelected(-1);
            if (questionModel.getUser_saved_answer().equals(questionModel.getAnswers().get(0))) {
                questionModel.setSelected(1);
            } else if (questionModel.getUser_saved_answer().equals(questionModel.getAnswers().get(1))) {
                questionModel.setSelected(2);
            } else if (questionModel.getUser_saved_answer().equals(questionModel.getAnswers().get(2))) {
                questionModel.setSelected(3);
            } else if (questionModel.getUser_saved_answer().equals(questionModel.getAnswers().get(3))) {
                questionModel.setSelected(4);
            }

            // Same title clean-up as the free path; see the example there.
            questionModel.setTitle(questionModel.getTitle().replaceAll("\n", " "));
            questionModel.setTitle(questionModel.getTitle().replaceAll("\n ", " "));
            questionModel.setTitle(questionModel.getTitle().replaceAll(" \n", " "));
            questionModel.setTitle(questionModel.getTitle().replaceAll(" \n ", " "));
            questionModel.setTitle(questionModel.getTitle().replaceAll(" +", " "));
            StringBuilder preprocessedText = new StringBuilder(questionModel.getTitle().replaceAll(" \n ", " ").trim());
            String preprocessedTextArray[] = preprocessedText.toString().split("\n");
            for (int i = 0; i < preprocessedTextArray.length; i++) {
                preprocessedTextArray[i] = preprocessedTextArray[i].trim();
                preprocessedText.append(preprocessedTextArray[i].trim()).append(" ");
            }
            StringBuilder preprocessedText2 = new StringBuilder();
            for (String line : preprocessedTextArray) {
                preprocessedText2.append(line.trim()).append(" ");
            }
            questionModel.setTitle(preprocessedText2.toString());
            questionModel.setCorrect_answer(questionModel.getCorrect_answer().replaceAll(" +", " "));
            questionModel.setFeedback(questionModel.getFeedback().replaceAll(" +", " "));
            // The saved answer is collapsed too, but only after it has been used to restore the
            // selection above.
            questionModel.setUser_saved_answer(questionModel.getUser_saved_answer().replaceAll(" +", " "));
            questionModel.getAnswers().set(0, questionModel.getAnswers().get(0).replaceAll(" +", " "));
            questionModel.getAnswers().set(1, questionModel.getAnswers().get(1).replaceAll(" +", " "));
            questionModel.getAnswers().set(2, questionModel.getAnswers().get(2).replaceAll(" +", " "));
            questionModel.getAnswers().set(3, questionModel.getAnswers().get(3).replaceAll(" +", " "));

        }

        if (this.questionModels.size() > 0)
            setCurrentQuestion(q_index);

        number_of_questions.setText(String.valueOf(questionModels.size()));
        // Same timing as the free path: 75,000 ms per question.
        setDuration(questionModels.size() * 75 * 1000);


        view.findViewById(R.id.next).setOnClickListener(this);
        view.findViewById(R.id.finish).setOnClickListener(this);
        view.findViewById(R.id.prev).setOnClickListener(this);
        view.findViewById(R.id.review).setOnClickListener(this);
        view.findViewById(R.id.outline).setOnClickListener(this);
        view.findViewById(R.id.pause).setOnClickListener(this);
        view.findViewById(R.id.continue_).setOnClickListener(this);
        view.findViewById(R.id.feedback).setOnClickListener(this);
        view.findViewById(R.id.submit_exam).setOnClickListener(this);
        view.findViewById(R.id.show_flags).setOnClickListener(this);
        view.findViewById(R.id.add_flag).setOnClickListener(this);
        setCurrentQuestionsAnswerProgress();
    }

    /**
     * Looks up every view the fragment uses later and writes the header line from the stored user
     * model name, the package name and the topic name.
     */
    private void initViews(View view) {
        exam_info = view.findViewById(R.id.exam_info);
        // Example: user name, package and topic joined as "Name | Package | Topic". A null package
        // or topic name prints as "null".
        String text = new Prefs(context).getMY_MODEL().getName() + " | " + package_name + " | " + topic_name;
        exam_info.setText(text);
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

        //pause views
        pause_full_layout = view.findViewById(R.id.pause_full_layout);
        number_of_questions_pause = view.findViewById(R.id.number_of_questions_pause);
        finish = view.findViewById(R.id.finish);
        next = view.findViewById(R.id.next);
        prev = view.findViewById(R.id.prev);
        feedback = view.findViewById(R.id.feedback);


    }


    /**
     * Builds the review filter spinner. Choosing an entry swaps questionModels for the full list
     * or for one category list and jumps to its first question; an empty category leaves the
     * current list in place and shows a toast instead.
     */
    private void fillDataQuestionsFilter() {
        questions_filter_spinner = view.findViewById(R.id.questions_spinner);
        questionsFilterArray = new ArrayList<>();
        questionsFilterArray.add("All");
        questionsFilterArray.add("InCorrect");
        questionsFilterArray.add("Correct");
        questionsFilterArray.add("Skipped");


        // Overrides both row views so the closed spinner and the drop-down use the app colours
        // instead of the defaults.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.layout_custom_spinner_view, questionsFilterArray) {

            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;

                {
                    tv.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    tv.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                }
                // Marks the active filter row in the drop-down with yellow text on the primary
                // colour; the other rows keep primary text on white.
                if (position == questionsFilterSelectedIndex) {
                    // Set the background color of drop-down items
                    tv.setTextColor(getContext().getResources().getColor(R.color.yellow));
                    tv.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                }

                return view;
            }
        };


        dataAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_item);
        questions_filter_spinner.setAdapter(dataAdapter);


        questions_filter_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                questionsFilterSelectedIndex = position;
                // Index 0 restores the timeline's full list. The others reuse the lists rebuilt in
                // onSubmitExamSuccess, so they are only filled after a submit.
                if (questionsFilterSelectedIndex == 0) {
                    questionModels = examTimelineModel.getQuestions();
                    q_index = 0;
                    setCurrentQuestion(q_index);
                } else if (questionsFilterSelectedIndex == 1) {
                    // An empty category keeps the previous list and q_index, so the question on
                    // screen does not change.
                    if (questionModelsInCorrect.size() != 0) {
                        questionModels = questionModelsInCorrect;
                        q_index = 0;
                        setCurrentQuestion(q_index);
                    } else Toast.makeText(context, "There is no incorrect answers", Toast.LENGTH_SHORT).show();
                } else if (questionsFilterSelectedIndex == 2) {
                    if (questionModelsCorrect.size() != 0) {
                        questionModels = questionModelsCorrect;
                        q_index = 0;
                        setCurrentQuestion(q_index);
                    } else Toast.makeText(context, "There is no correct answers", Toast.LENGTH_SHORT).show();


                } else if (questionsFilterSelectedIndex == 3) {
                    if (questionModelsSkipped.size() != 0) {
                        questionModels = questionModelsSkipped;
                        q_index = 0;
                        setCurrentQuestion(q_index);
                    } else
                        Toast.makeText(context, "There is no skipped answers", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Starts on All, the full question list.
        questions_filter_spinner.setSelection(0);
    }

    /**
     * Counts the questions with a selection, stores that count for the submit checks, and shows it
     * as a whole percentage on the progress bar and its label.
     */
    private void setCurrentQuestionsAnswerProgress() {
        double answered = 0;
        for (int i = 0; i < questionModels.size(); i++) {
            answered = questionModels.get(i).getSelected() != -1 ? answered + 1 : answered;
        }

        answered_questions_count = (int) answered;
        // Example: 7 of 20 answered gives 0.35 * 100 = 35, so the bar is set to 35 and the label
        // reads "35 %". An empty list gives 0/0, which is NaN, and casting NaN to int yields 0.
        questions_progress.setProgress((int) ((answered / questionModels.size()) * 100));
        TextView precentage_text = view.findViewById(R.id.precentage_text);
        DecimalFormat df = new DecimalFormat("##.##");
        String number = df.format((int) ((answered / questionModels.size()) * 100));
        precentage_text.setText(number + " %");
    }

    /**
     * Creates and starts a fresh countdown of duration milliseconds with one-second ticks, and
     * resets timeElapsed and timeTaken. Pause cancels the current timer and continue_ calls this
     * again with the time that was left.
     */
    private void setDuration(int duration) {

        timeElapsed = duration;
        timeTaken = 0;
        countDownTimer = new CountDownTimer(duration, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                timeElapsed = millisUntilFinished;
                timeTaken++;
                // Splits the remaining milliseconds into hours, minutes and seconds: 3,725,000 ms
                // gives 1 h, 2 min and 5 s, shown as "01:02:05".
                long hours = (millisUntilFinished / 3600000);
                long minutes = ((millisUntilFinished % 3600000) / 60000);
                long seconds = ((millisUntilFinished % 60000) / 1000);
                String hms = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                timer.setText(hms);

            }

            @Override
            public void onFinish() {
                Log.i("QuizTimeLineFragment", "onFinish");
                // On timeout a paid exam is submitted only if at least one question was answered;
                // otherwise a toast appears and the exam stays open with no timer running. A free
                // quiz goes straight to the results.
                if (premuim) {


                    if (answered_questions_count != 0)
                        submitExam();
                    else Toast.makeText(context, "Answer one question at least", Toast.LENGTH_SHORT).show();
                } else {
                    onSubmitExamSuccess();
                }

            }
        };
        countDownTimer.start();
    }

    /**
     * Grades the exam and switches to review. In order: it rebuilds the category lists, shows the
     * score, shows the first question, sorts each question into skipped, correct or incorrect,
     * sets the overall and per-group bands, then sets review, stops the timer and fills the
     * outline list.
     */
    private void onSubmitExamSuccess() {
        // A filter picked in review narrows questionModels; the results always cover every question.
        if (premuim) questionModels = examTimelineModel.getQuestions();

        // New lists each time, so a second call, for example from the finish button in review,
        // does not add questions twice.
        questionModelsCorrect = new ArrayList<>();
        questionModelsSkipped = new ArrayList<>();
        questionModelsInCorrect = new ArrayList<>();

        score.setText(getScore());

        if (premuim) {
            questions_filter_spinner.setVisibility(View.VISIBLE);
        }
        // The first question is drawn before review is set further down, so on the first submit it
        // is still shown with the answer buttons enabled.
        q_index = 0;
        setCurrentQuestion(q_index);


        // Same object as questionModels; the loop below reads the full list chosen above.
        questionModelsCopyAfterSubmit = questionModels;

        for (ExamQuestionModel examQuestionModelCopyAfterSubmit : questionModelsCopyAfterSubmit) {
            if (examQuestionModelCopyAfterSubmit.getSelected() == -1) {
                questionModelsSkipped.add(examQuestionModelCopyAfterSubmit);
            } else if (examQuestionModelCopyAfterSubmit.getCorrect_answer().equals(examQuestionModelCopyAfterSubmit.getAnswers().get(examQuestionModelCopyAfterSubmit.getSelected() - 1))) {
                questionModelsCorrect.add(examQuestionModelCopyAfterSubmit);
            } else {
                questionModelsInCorrect.add(examQuestionModelCopyAfterSubmit);
            }
        }

        // Overall bands on the percentage from getScore: below 65 is Needs Improvement, 65 to
        // below 75 is Below Target (both red), 75 to below 85 is Target and 85 to 100 is Above
        // Target (both dark green). Only the top band says "Success!". The "You" marker goes under
        // the matching band column.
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

        } else if (Float.valueOf(getScore())>= 85 && Float.valueOf(getScore()) <=100) {
            failed_or_success.setText("Success!");
            advice.setText("Above Target");
            failed_or_success.setTextColor(context.getResources().getColor(R.color.darkGreen));
            advice.setTextColor(context.getResources().getColor(R.color.darkGreen));

            review_need_improve.setText("");
            review_below_target.setText("");
            review_target.setText("");
            review_above_target.setText("You");

        }

        getScore();
        // Percentage of correct answers per process group
        int initiating_percentage= 0 != initiating ? (initiating_correct_ans * 100 / initiating): 0;
        int planning_percentage= 0 != planning ?(planning_correct_ans * 100 / planning):0;
        int executing_percentage= 0 != executing ?(executing_correct_ans * 100 / executing):0;
        int monitoring_percentage= 0 != monitoring ?(monitoring_correct_ans * 100 / monitoring):0;
        int closing_percentage= 0 != closing ?(closing_correct_ans * 100 / closing):0;
        // Each group gets the same bands as the overall score, with integer limits 0–64, 65–74,
        // 75–84 and 85–100.
        if (initiating_percentage >= 0 && initiating_percentage <= 64) {

            ((TextView)view.findViewById(R.id.initiating)).setText("Needs Improvement");
            ((TextView)view.findViewById(R.id.initiating)).setTextColor(context.getResources().getColor(R.color.red));

        } else if (initiating_percentage>= 65 && initiating_percentage<= 74) {
            ((TextView)view.findViewById(R.id.initiating)).setText("Below Target");
            ((TextView)view.findViewById(R.id.initiating)).setTextColor(context.getResources().getColor(R.color.red));

        } else if (initiating_percentage >= 75 && initiating_percentage< 85) {

            ((TextView)view.findViewById(R.id.initiating)).setText("Target");
            ((TextView)view.findViewById(R.id.initiating)).setTextColor(context.getResources().getColor(R.color.darkGreen));


        } else if (initiating_percentage>= 85 && initiating_percentage<=100) {
            ((TextView)view.findViewById(R.id.initiating)).setText("Above Target");
            ((TextView)view.findViewById(R.id.initiating)).setTextColor(context.getResources().getColor(R.color.darkGreen));


        }
        if (planning_percentage >= 0 && planning_percentage <= 64) {
            ((TextView)view.findViewById(R.id.planning)).setText("Needs Improvement");
            ((TextView)view.findViewById(R.id.planning)).setTextColor(context.getResources().getColor(R.color.red));


        } else if (planning_percentage>= 65 && planning_percentage<= 74) {

            ((TextView)view.findViewById(R.id.planning)).setText("Below Target");
            ((TextView)view.findViewById(R.id.planning)).setTextColor(context.getResources().getColor(R.color.red));


        } else if (planning_percentage >= 75 && planning_percentage< 85) {

            ((TextView)view.findViewById(R.id.planning)).setText("Target");
            ((TextView)view.findViewById(R.id.planning)).setTextColor(context.getResources().getColor(R.color.darkGreen));

        } else if (planning_percentage >= 85 && planning_percentage<= 100) {

            ((TextView)view.findViewById(R.id.planning)).setText("Above Target");
            ((TextView)view.findViewById(R.id.planning)).setTextColor(context.getResources().getColor(R.color.darkGreen));


        }


        if (executing_percentage >= 0 && executing_percentage <= 64) {
            ((TextView)view.findViewById(R.id.executing)).setText("Needs Improvement");
            ((TextView)view.findViewById(R.id.executing)).setTextColor(context.getResources().getColor(R.color.red));


        } else if (executing_percentage>= 65 && executing_percentage<= 74) {
            ((TextView)view.findViewById(R.id.executing)).setText("Below Target");
            ((TextView)view.findViewById(R.id.executing)).setTextColor(context.getResources().getColor(R.color.red));



        } else if (executing_percentage >= 75 && executing_percentage< 85) {
            ((TextView)view.findViewById(R.id.executing)).setText("Target");
            ((TextView)view.findViewById(R.id.executing)).setTextColor(context.getResources().getColor(R.color.darkGreen));


        } else if (executing_percentage>= 85 && executing_percentage<=100) {
            ((TextView)view.findViewById(R.id.executing)).setText("Above Target");
            ((TextView)view.findViewById(R.id.executing)).setTextColor(context.getResources().getColor(R.color.darkGreen));



        }




        if (monitoring_percentage >= 0 && monitoring_percentage <= 64) {

            ((TextView)view.findViewById(R.id.monitoring)).setText("Needs Improvement");
            ((TextView)view.findViewById(R.id.monitoring)).setTextColor(context.getResources().getColor(R.color.red));


        } else if (monitoring_percentage>= 65 && monitoring_percentage<= 74) {
            ((TextView)view.findViewById(R.id.monitoring)).setText("Below Target");
            ((TextView)view.findViewById(R.id.monitoring)).setTextColor(context.getResources().getColor(R.color.red));



            } else if (monitoring_percentage>= 75 && monitoring_percentage< 85) {
            ((TextView)view.findViewById(R.id.monitoring)).setText("Target");
            ((TextView)view.findViewById(R.id.monitoring)).setTextColor(context.getResources().getColor(R.color.darkGreen));

        } else if (monitoring_percentage>= 85 && monitoring_percentage<=100) {
            ((TextView)view.findViewById(R.id.monitoring)).setText("Above Target");
            ((TextView)view.findViewById(R.id.monitoring)).setTextColor(context.getResources().getColor(R.color.darkGreen));

        }


        if (closing_percentage >= 0 && closing_percentage <= 64) {

            ((TextView)view.findViewById(R.id.closing)).setText("Needs Improvement");
            ((TextView)view.findViewById(R.id.closing)).setTextColor(context.getResources().getColor(R.color.red));
        } else if (closing_percentage>= 65 && closing_percentage<= 74) {
            ((TextView)view.findViewById(R.id.closing)).setText("Below Target");
            ((TextView)view.findViewById(R.id.closing)).setTextColor(context.getResources().getColor(R.color.red));

        } else if (closing_percentage>= 75 && closing_percentage< 85) {

            ((TextView)view.findViewById(R.id.closing)).setText("Target");
            ((TextView)view.findViewById(R.id.closing)).setTextColor(context.getResources().getColor(R.color.darkGreen));
        } else if (closing_percentage>= 85 && closing_percentage<=100) {
            ((TextView)view.findViewById(R.id.closing)).setText("Above Target");
            ((TextView)view.findViewById(R.id.closing)).setTextColor(context.getResources().getColor(R.color.darkGreen));
        }

        // From here on, setCurrentQuestion locks the answers and shows the correct and wrong
        // icons, and the answer listeners ignore changes.
        review = true;
        view.findViewById(R.id.feedback).setVisibility(View.VISIBLE);
        // Stops the countdown so onFinish cannot run again after the results are shown.
        countDownTimer.cancel();
        view.findViewById(R.id.review_layout).setVisibility(VISIBLE);
        recyclerView = view.findViewById(R.id.outline_recycler_view);
        recyclerView.setVisibility(VISIBLE);
        // A single vertical column listing every question in order, so an adapter position equals
        // an index into questionModels, which onOutlineClick relies on.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        adapter = new OutlinesAdapter(context, this);
        recyclerView.setAdapter(adapter);


        // Each question is worth one point; it scores "1" only if its selected answer equals
        // correct_answer, and skipped questions score "0".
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
        // The adapter's list is replaced and then redrawn with notifyDataSetChanged.
        adapter.timelineModels = timelineModels;
        adapter.notifyDataSetChanged();

    }

    /**
     * Counts the answered questions whose chosen answer text equals correct_answer and returns the
     * share as a percentage with two decimals. It also adds to the per-group counters that
     * onSubmitExamSuccess turns into percentages.
     */
    private String getScore() {
        int score = 0;
        for (int i = 0; i < questionModels.size(); i++) {
            Log.i("getScore", "" + questionModels.get(q_index).getSelected());


            // Skipped questions count toward neither the score nor any group. A group name outside
            // the five listed is left out of the group counts but still counts toward the score.
            if (questionModels.get(i).getSelected() != -1) {

                if (questionModels.get(i).getProcess_group().getName().equals("Initiating")) {
                    initiating++;
                    if (questionModels.get(i).getCorrect_answer().equals(questionModels.get(i).getAnswers().get(questionModels.get(i).getSelected() - 1))) {
                        initiating_correct_ans++;
                    }
                } else if (questionModels.get(i).getProcess_group().getName().equals("Planning")) {
                    planning++;
                    if (questionModels.get(i).getCorrect_answer().equals(questionModels.get(i).getAnswers().get(questionModels.get(i).getSelected() - 1))) {
                        planning_correct_ans++;
                    }
                } else if (questionModels.get(i).getProcess_group().getName().equals("Executing")) {
                    executing++;
                    if (questionModels.get(i).getCorrect_answer().equals(questionModels.get(i).getAnswers().get(questionModels.get(i).getSelected() - 1))) {
                        executing_correct_ans++;
                    }
                } else if (questionModels.get(i).getProcess_group().getName().equals("Monitoring and Controlling")) {
                    monitoring++;
                    if (questionModels.get(i).getCorrect_answer().equals(questionModels.get(i).getAnswers().get(questionModels.get(i).getSelected() - 1))) {
                        monitoring_correct_ans++;
                    }
                } else if (questionModels.get(i).getProcess_group().getName().equals("Closing")) {
                    closing++;
                    if (questionModels.get(i).getCorrect_answer().equals(questionModels.get(i).getAnswers().get(questionModels.get(i).getSelected() - 1))) {
                        closing_correct_ans++;
                    }
                }

                // Example: 13 correct out of 20 gives 13 / 20 * 100 = 65, returned as "65.00".
                if (questionModels.get(i).getCorrect_answer().equals(questionModels.get(i).getAnswers().get(questionModels.get(i).getSelected() - 1))) {
                    score++;


                }
            }
        }
        // Float.valueOf in onSubmitExamSuccess and Float.parseFloat in submitExam read this string
        // back, so it is formatted with a dot whatever the device's locale.
        return String.format(Locale.US, "%.02f", ((float) score / (float) questionModels.size()) * 100);
    }

    /**
     * A paid exam posts its score first and shows results only after the server accepts it; on
     * failure a message appears and the exam stays open. A free quiz shows results at once.
     */
    private void submitExam() {
        if (premuim) {
            UserQuizScoreInput input = new UserQuizScoreInput();
            input.setPackage_id(Long.parseLong(package_id));
            input.setScore(Float.parseFloat(getScore()));
            input.setTopic(topic_type);
            input.setTopic_id(Long.parseLong(topic_id));
            // Replaces the raw topic_type set above with the name the backend expects: bychapter
            // becomes chapter, byprocess becomes process_group, exam becomes project_type, and any
            // other value becomes an empty string.
            input.setTopic(topic_type.equals("bychapter") ? "chapter" : topic_type.equals("byprocess") ? "process_group" : topic_type.equals("exam") ? "project_type" : topic_type.equals("exam") ? "exam_by_domain" : "");

            startLoading(context);
            // The loading indicator covers the request and is removed in both callbacks before
            // anything else runs.
            Presenter.getInstance(context).executeStoreUserExamScore(input, new StoreUserScoreView() {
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
        } else {
            onSubmitExamSuccess();
        }
    }

    private void setAnsweredQuestions() {

        view.findViewById(R.id.review_layout).setVisibility(VISIBLE);

    }

    /**
     * Draws question i of questionModels: its text, the four answers, the checked state, the
     * review icons, the image, the counters, the navigation buttons and the flag colour. Callers
     * pass q_index, so the answer listeners and this view refer to the same question.
     */
    private void setCurrentQuestion(int i) {
        question_text.setText(questionModels.get(i).getTitle());
        number_of_questions_pause.setText(String.valueOf(i + 1));
        ans_1.setText(questionModels.get(i).getAnswers().get(0));
        ans_2.setText(questionModels.get(i).getAnswers().get(1));
        ans_3.setText(questionModels.get(i).getAnswers().get(2));
        ans_4.setText(questionModels.get(i).getAnswers().get(3));

        // In review every answer is disabled first; the branches below then enable only the answer
        // that was chosen, so the user's pick stays visible.
        if (review) {
            ans_1.setEnabled(false);
            ans_2.setEnabled(false);
            ans_3.setEnabled(false);
            ans_4.setEnabled(false);
        }

        // Only one of the four buttons is checked, matching selected; -1 or any value outside 1–4
        // clears all four.
        if (questionModels.get(i).getSelected() == -1) {
            ans_1.setChecked(false);
            ans_2.setChecked(false);
            ans_3.setChecked(false);
            ans_4.setChecked(false);
        } else if (questionModels.get(i).getSelected() == 1) {
            ans_1.setEnabled(true);
            ans_1.setChecked(true);
            ans_2.setChecked(false);
            ans_3.setChecked(false);
            ans_4.setChecked(false);

        } else if (questionModels.get(i).getSelected() == 2) {
            ans_2.setEnabled(true);
            ans_1.setChecked(false);
            ans_2.setChecked(true);
            ans_3.setChecked(false);
            ans_4.setChecked(false);

        } else if (questionModels.get(i).getSelected() == 3) {
            ans_3.setEnabled(true);
            ans_1.setChecked(false);
            ans_2.setChecked(false);
            ans_3.setChecked(true);
            ans_4.setChecked(false);

        } else if (questionModels.get(i).getSelected() == 4) {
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


        // Review hides the pause button and marks the answer equal to correct_answer with the
        // correct icon and the other three with the wrong icon. If no answer text matches, the
        // icons are hidden.
        if (review) {
            view.findViewById(R.id.pause).setVisibility(View.GONE);
            ans_1_review.setVisibility(VISIBLE);
            ans_2_review.setVisibility(VISIBLE);
            ans_3_review.setVisibility(VISIBLE);
            ans_4_review.setVisibility(VISIBLE);
            if (questionModels.get(i).getCorrect_answer().equals(questionModels.get(i).getAnswers().get(0))) {
                ans_1_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_correct));
                ans_2_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
                ans_3_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
                ans_4_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
            } else if (questionModels.get(i).getCorrect_answer().equals(questionModels.get(i).getAnswers().get(1))) {
                ans_1_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
                ans_2_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_correct));
                ans_3_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
                ans_4_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
            } else if (questionModels.get(i).getCorrect_answer().equals(questionModels.get(i).getAnswers().get(2))) {
                ans_1_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
                ans_2_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
                ans_3_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_correct));
                ans_4_review.setImageDrawable(context.getResources().getDrawable(R.drawable.review_wrong));
            } else if (questionModels.get(i).getCorrect_answer().equals(questionModels.get(i).getAnswers().get(3))) {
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
        // The image loads asynchronously through Picasso, and a NullPointerException in this block
        // is caught, so the rest of the question still draws.
        try {
            // A question without an image (null or empty) hides the image view.
            if (questionModels.get(i).getImg() == null || questionModels.get(i).getImg().equals("")) {
                question_image.setVisibility(View.GONE);
            } else {
                question_image.setVisibility(View.VISIBLE);
                Picasso.get().load(questionModels.get(i).getImg()).into(question_image);
            }
        } catch (NullPointerException ignored) {

        }

        // The on-screen number is 1-based: index 0 shows as 1.
        current_question_number.setText(String.valueOf(i + 1));
        checkCurrent(i);
        checkFlagged(i);
    }

    /**
     * Flagged questions tint the flag icon red and unflagged ones blue.
     */
    private void checkFlagged(int i) {
        if (questionModels.get(i).isFlagged()) {
            add_flag.setColorFilter(ContextCompat.getColor(context, R.color.red), PorterDuff.Mode.SRC_IN);
        } else {
            add_flag.setColorFilter(ContextCompat.getColor(context, R.color.blue), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * The flag is stored on the question model, so it stays with the question when the filter
     * changes the list; DialogFlags reads the same models.
     */
    private void addFlag(int i) {
        questionModels.get(i).setFlagged(true);
        checkFlagged(i);
    }

    private void removeFlag(int i) {
        questionModels.get(i).setFlagged(false);
        checkFlagged(i);
    }

    /**
     * First question: only next is shown. Last question: prev and finish. Any other: next and
     * prev. With a single question, index 0 takes the first branch.
     */
    private void checkCurrent(int i) {
        if (i == 0) {

            next.setVisibility(VISIBLE);
            prev.setVisibility(View.GONE);
            finish.setVisibility(View.GONE);
        } else if (i == questionModels.size() - 1) {
            next.setVisibility(View.GONE);
            prev.setVisibility(VISIBLE);
            finish.setVisibility(VISIBLE);
        } else {

            next.setVisibility(VISIBLE);
            prev.setVisibility(VISIBLE);
            finish.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFlagClick(int position) {
        // position is in the flagged list; find that flagged question in the whole list.
        for (int k = 0, n = -1; k < questionModels.size(); k++)
            if (questionModels.get(k).isFlagged() && ++n == position) q_index = k;
        // Example: with flags on indexes 2, 5 and 9, position 1 matches at k = 5. The ++n runs
        // only for flagged questions because of the short-circuit &&. If no flagged question
        // matches, q_index keeps its previous value.
        setCurrentQuestion(q_index);
        dialogFlags.dismiss();
    }

    /**
     * position is used directly as an index into questionModels, matching the order in which the
     * outline lists were built.
     */
    @Override
    public void onOutlineClick(int position) {
        q_index = position;
        setCurrentQuestion(q_index);
        if (null != dialogOutline)
            dialogOutline.dismiss();
    }


    /**
     * Dispatches every button that setupQuestions or setupQuestionsFree wired up. finish and
     * submit_exam open the same confirmation dialog.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.finish) {

            new AlertDialog.Builder(context)
                    .setTitle("Confirm")
                    .setMessage("Are you sure you want to end the exam ?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // In review, confirming only redraws the results. Otherwise at least
                            // one answered question is required before submitExam runs.
                            if (review) {
                                onSubmitExamSuccess();
                            } else if (answered_questions_count != 0) {
                                submitExam();
                            } else {
                                Toast.makeText(context, "Answer one question at least", Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();

        } else if (id == R.id.next) {
            // next and prev stay within 0 to size - 1 and update their own visibility before
            // setCurrentQuestion applies checkCurrent.
            if (q_index < questionModels.size() - 1) {
                q_index += 1;
                this.view.findViewById(R.id.prev).setVisibility(VISIBLE);
                if (q_index == questionModels.size() - 1)
                    this.view.findViewById(R.id.next).setVisibility(View.GONE);
                setCurrentQuestion(q_index);
            }
        } else if (id == R.id.prev) {
            if (q_index > 0) {
                q_index -= 1;
                this.view.findViewById(R.id.next).setVisibility(VISIBLE);
                if (q_index == 0)
                    this.view.findViewById(R.id.prev).setVisibility(View.GONE);
                setCurrentQuestion(q_index);
            }

        } else if (id == R.id.outline) {
            // The dialog gets the current list, which may be filtered, plus the review flag;
            // picking a row calls onOutlineClick with its position in that list.
            dialogOutline = new DialogOutline(context, review, questionModels, this);
            dialogOutline.show();

        } else if (id == R.id.pause) {
            // Pausing shows the overlay with the current question number and cancels the timer;
            // timeElapsed keeps the time that was left.
            number_of_questions_pause.setText(String.valueOf(q_index + 1));
            this.view.findViewById(R.id.pause_full_layout).setVisibility(VISIBLE);
            countDownTimer.cancel();
        } else if (id == R.id.continue_) {
            this.view.findViewById(R.id.pause_full_layout).setVisibility(View.GONE);
            // Restarts from the saved remaining milliseconds, for example 900,000 ms resumes at 15
            // minutes.
            setDuration((int) timeElapsed);
        } else if (id == R.id.feedback) {
            // Shows the current question's title, correct answer and feedback text.
            new DialogFeedback(context, questionModels.get(q_index).getTitle(), questionModels.get(q_index).getCorrect_answer(), questionModels.get(q_index).getFeedback()).show();
        } else if (id == R.id.submit_exam) {
            new AlertDialog.Builder(context)
                    .setTitle("Confirm")
                    .setMessage("Are you sure you want to end the exam ?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            if (review) {
                                onSubmitExamSuccess();
                            } else if (answered_questions_count != 0) {
                                submitExam();
                            } else {
                                Toast.makeText(context, "Answer one question at least", Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();

        } else if (id == R.id.review) {
            // Hides the results layout and redraws the current question in review mode.
            this.view.findViewById(R.id.review_layout).setVisibility(View.GONE);
            setCurrentQuestion(q_index);
        } else if (id == R.id.show_flags) {
            // The dialog lists the flagged questions of the current list; picking one calls
            // onFlagClick with its position among them.
            dialogFlags = new DialogFlags(context, questionModels, this);
            dialogFlags.show();
        } else if (id == R.id.add_flag) {
            // Toggles the flag on the question on screen.
            if (questionModels.get(q_index).isFlagged())
                removeFlag(q_index);
            else addFlag(q_index);
        }
    }

    /**
     * Called from onViewCreated: it binds the views, then attaches one change listener to each
     * answer button. A listener runs only outside review and only when its button becomes checked.
     */
    @Override
    public void setup(View view) {
        initViews(view);
        ans_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!review)
                    if (isChecked) {
                        // Stores the 1-based choice on the question at q_index and unchecks the
                        // other three buttons, so exactly one stays checked. It then sends the
                        // answer and refreshes the progress.
                        questionModels.get(q_index).setSelected(1);
                        ans_2.setChecked(false);
                        ans_3.setChecked(false);
                        ans_4.setChecked(false);
                        updateQuestionAnswer();
                        checkAnswered();
                        setCurrentQuestionsAnswerProgress();
                    }

            }
        });
        ans_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!review)
                    if (isChecked) {

                        questionModels.get(q_index).setSelected(2);
                        ans_1.setChecked(false);
                        ans_3.setChecked(false);
                        ans_4.setChecked(false);
                        updateQuestionAnswer();
                        checkAnswered();
                        setCurrentQuestionsAnswerProgress();

                    }


            }
        });
        ans_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!review)
                    if (isChecked) {
                        questionModels.get(q_index).setSelected(3);
                        ans_2.setChecked(false);
                        ans_1.setChecked(false);
                        ans_4.setChecked(false);
                        updateQuestionAnswer();
                        checkAnswered();
                        setCurrentQuestionsAnswerProgress();

                    }


            }
        });
        ans_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!review)
                    if (isChecked) {
                        questionModels.get(q_index).setSelected(4);
                        ans_2.setChecked(false);
                        ans_3.setChecked(false);
                        ans_1.setChecked(false);
                        updateQuestionAnswer();
                        checkAnswered();
                        setCurrentQuestionsAnswerProgress();

                    }


            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the exam stops its countdown, so it can't submit for a screen that is gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public void onReviewClick(int position) {

    }

    @Override
    public void onResumeClick(int position) {

    }

    private void checkAnswered() {
        for (int i = 0; i < questionModels.size(); i++)
            setAnswered_questions(questionModels.get(i).getSelected() != -1 ? 1 : 0);
    }

    private void setAnswered_questions(int answered) {

    }

    /**
     * Sends the chosen answer text of the question at q_index right away, with the mapped topic
     * name, the package and topic ids and the elapsed ticks. Success is ignored and failure only
     * shows a message, so the exam continues either way.
     */
    private void updateQuestionAnswer() {


        String topic_type_backend;
        // Same mapping as in submitExam: bychapter becomes chapter, byprocess becomes
        // process_group, exam becomes project_type, and anything else becomes an empty string.
        topic_type_backend = topic_type.equals("bychapter") ? "chapter" : topic_type.equals("byprocess") ? "process_group" : topic_type.equals("exam") ? "project_type" : topic_type.equals("exam") ? "exam_by_domain" : "";
        StoreUserAnswerInput input = new StoreUserAnswerInput();
        input.setPackage_id(Long.parseLong(package_id));
        input.setPeriod_of_time_taken(timeTaken);
        // Called only after setSelected stored 1 to 4, so selected - 1 is a valid answer index.
        input.setQuestion_answer(questionModels.get(q_index).getAnswers().get(questionModels.get(q_index).getSelected() - 1));
        input.setQuestion_id(Long.parseLong(questionModels.get(q_index).getId()));
        // The size of the current list, which in review can be a filtered category list rather
        // than the whole exam.
        input.setQuestions_number(questionModels.size());
        input.setTopic(topic_type_backend);
        input.setTopic_id(Long.parseLong(topic_id));

        Log.i("StoreUserAnswerInput", "" + input.toString());
        Presenter.getInstance(context).executeStoreUserAnswer(input, new StoreUserScoreView() {
            @Override
            public void onSuccess() { }
            @Override
            public void onFailure() { showMsg(view, "Check network connection"); }
        });
    }
}
