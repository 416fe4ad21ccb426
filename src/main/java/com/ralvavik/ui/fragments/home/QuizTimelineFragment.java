/*
 * Loads a quiz's questions with one GET request, shows them one at a time with four answer
 * buttons, and runs a countdown whose length grows with the number of questions. The questions,
 * the current index, the chosen answers and the flags live in static fields, so the static helpers
 * setQuestion, testIndex and setAnswerToRadioButton can redraw the current question from any
 * caller. init must run before loadFreeQuizInfo, because it creates the lists the response handler
 * fills and the dialog it dismisses. When the countdown ends or the user confirms, submitExam
 * scores the answers, hands the lists to HomeActivity and replaces this fragment with
 * QuizSubmitFragment.
 */
package com.ralvavik.ui.fragments.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralvavik.R;
import com.ralvavik.network.models.ProcessGroupModel;
import com.ralvavik.network.models.QuestionModel;
import com.ralvavik.network.models.TimelineModel;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.popups.PhotoFullPopupWindow;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every button in its layout, and onClick tells them apart by
 * view id.
 */
public class QuizTimelineFragment extends Fragment implements View.OnClickListener {

    /**
     * q_id and q_number come from the fragment arguments and form the two path segments of the
     * question request.
     */
    String q_number, q_type, q_id;
    /**
     * Holds one entry per parsed question, added in the same step as questionModels so that index
     * i refers to the same question in both lists.
     */
    public static ArrayList<TimelineModel> timelineModels;
    CountDownTimer countDownTimer;
    LinearLayout pause_full_layout;
    /**
     * Static so the static helpers can fetch drawables without a fragment instance.
     */
    public static Activity activity;
    /**
     * Milliseconds left on the countdown, refreshed on each tick; continue starts a new timer from
     * this value.
     */
    long timeRemaining;
    Context context;

    TextView number_of_questions, number_of_questions_pause;
    public static TextView question_index, question_text;
    public static RadioButton ans_1, ans_2, ans_3, ans_4;
    TextView answered_questions;
    TextView reload, error_load;
    ProgressBar progress;
    public static ImageView add_flag;
    TextView show_flags;
    public static View next;
    public static View prev;
    /**
     * Number of questions with a chosen answer, recounted in full by answeredQuestionNumber.
     */
    int answered_questions_index = 0;
    TextView timer;
    /**
     * Zero-based position of the shown question, read by the static helpers and changed by prev,
     * next and the out-of-range recovery.
     */
    public static int index;
    /**
     * One entry per question: -1 while unanswered, otherwise 1 to 4 for the chosen button.
     */
    public static ArrayList<Integer> answeredArrayList;
    /**
     * One entry per question: the chosen answer's text, or "Null" while unanswered; scoring
     * compares this text with the correct answer.
     */
    public static ArrayList<String> answeredArrayListString;
    /**
     * Indices of flagged questions, stored as Integer values.
     */
    public static ArrayList<Integer> flags;
    public static ImageView question_image;
    // questions models
    public static ArrayList<QuestionModel> questionModels;
    boolean running = true;
    View view;
    Dialog load_dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated first, because init looks up every view through this field.
        view = inflater.inflate(R.layout.fragment_quiz_timeline, container, false);
        // init runs before the request so the lists the response appends to already exist.
        init();
        loadFreeQuizInfo();
        return view;
    }

    // A new view shows its own dialog and starts its own countdown, so these end with the view;
    // a countdown left running would submit a quiz the user has left.
    @Override
    public void onDestroyView() {
        load_dialog.dismiss();
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroyView();
    }

    private void init() {
        // The activity is kept in a static field for the static helpers that fetch drawables.
        context = getContext();
        activity = getActivity();

        view.findViewById(R.id.pause).setOnClickListener(this);
        view.findViewById(R.id.continue_).setOnClickListener(this);
        pause_full_layout = view.findViewById(R.id.pause_full_layout);
        // The loading dialog cannot be cancelled, so the quiz stays hidden until the questions
        // arrive or the user reloads.
        load_dialog = new Dialog(context);
        load_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        load_dialog.setContentView(R.layout.dialog_loading);
        load_dialog.setCancelable(false);
        // A transparent window with full width and vertical centring lets the dialog layout draw
        // its own card.
        load_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        load_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        load_dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        load_dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        // These views belong to the dialog's layout, so they can only be found after
        // setContentView.
        reload = load_dialog.findViewById(R.id.reload);
        progress = load_dialog.findViewById(R.id.progress);
        error_load = load_dialog.findViewById(R.id.error);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry shows the spinner again and hides the old error before sending the same
                // request.
                progress.setVisibility(View.VISIBLE);
                error_load.setVisibility(View.GONE);
                loadFreeQuizInfo();

            }
        });
        // The dialog shows before the views are bound. It is dismissed only when the request
        // succeeds, the exam is submitted or the view is destroyed.
        load_dialog.show();
        /// submit
        view.findViewById(R.id.submit_exam).setOnClickListener(this);
        timer = view.findViewById(R.id.timer);
        // index is static and outlives a fragment instance, so a new view starts again at the
        // first question.
        index = 0;
        question_index = view.findViewById(R.id.question_index);
        question_index.setText("" + (index + 1));
        number_of_questions = view.findViewById(R.id.number_of_questions);
        number_of_questions_pause = view.findViewById(R.id.number_of_questions_pause);
        // The static lists are replaced with new ones rather than cleared, so lists already handed
        // to HomeActivity keep their contents.
        flags = new ArrayList<>();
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
        ans_1.setChecked(false);
        ans_2.setChecked(false);
        ans_3.setChecked(false);
        ans_4.setChecked(false);
        view.findViewById(R.id.ans_1).setOnClickListener(this);
        view.findViewById(R.id.ans_2).setOnClickListener(this);
        view.findViewById(R.id.ans_3).setOnClickListener(this);
        view.findViewById(R.id.ans_4).setOnClickListener(this);
        answered_questions = view.findViewById(R.id.answered_questions);
        answered_questions_index = 0;
        answeredArrayList = new ArrayList<>();
        answeredArrayListString = new ArrayList<>();

        view.findViewById(R.id.outline).setOnClickListener(this);
        timelineModels = new ArrayList<>();
        // The fragment must be created with an arguments bundle; without one getString is called
        // on null and throws.
        Bundle bundle = this.getArguments();
        q_id = bundle.getString("q_id");
        q_type = bundle.getString("q_type");
        q_number = bundle.getString("q_number");
        // index was just set to 0, so this branch runs and hides prev until the user moves
        // forward.
        if (index == 0) {
            next.setVisibility(View.VISIBLE);
            prev.setVisibility(View.GONE);
        }
        questionModels = new ArrayList<>();
        question_image = view.findViewById(R.id.question_image);
        question_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Before Picasso has loaded an image the drawable is null, and getBitmap on it
                    // throws NullPointerException, which is caught so the tap does nothing.
                    if (questionModels.get(index).getImage() != null) {

                        new PhotoFullPopupWindow(context, view, "",
                                ((BitmapDrawable) question_image.getDrawable()).getBitmap());

                    }
                } catch (NullPointerException e) {

                }
            }
        });
    }

    private void loadFreeQuizInfo() {

        // q_id and q_number are joined into the path.
        String url = "https://quiz-api.example/api/freequiz/" + q_id + "/" + q_number;
        // Volley calls both listeners on the main thread, so they update views directly.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray data = null;
                try {
                    // The body must be an object with a "data" array; otherwise the dialog shows
                    // an error and waits for reload.
                    data = new JSONObject(response).getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Shown as the error listener shows a bad response, so reload can try again.
                    progress.setVisibility(View.GONE);
                    error_load.setText("Response error try again!");
                    error_load.setVisibility(View.VISIBLE);
                    return;
                }

                // Each element becomes one question; an element that fails to parse is skipped
                // before anything is appended for it.
                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject jo = data.getJSONObject(i);
                        // setQuestion reads entries 0 to 3 of this list, one per answer button.
                        JSONArray arrayAnswer = jo.getJSONArray("answers");
                        ArrayList<String> answers = new ArrayList<>();
                        for (int ai = 0; ai < arrayAnswer.length(); ai++) {
                            answers.add(arrayAnswer.getString(ai));
                        }
                        // process_group must be an object with "id" and "name"; if either is
                        // missing, the question is dropped.
                        JSONObject processGroup = jo.getJSONObject("process_group");

                        ProcessGroupModel processGroupModel = new ProcessGroupModel(processGroup.getString("id"), processGroup.getString("name"));
                        try {
                            // Cleans the title into one line. For "What is\n  the  rule? ",
                            // trimming gives "What is\n  the  rule?", the split gives ["What is",
                            // "the  rule?"], and the join below gives "What is the  rule? ", with
                            // one space between lines and one at the end.
                            StringBuilder stringBuilder = new StringBuilder(jo.getString("title").replaceAll(" \n ", " ").trim());

                            String[] parts = stringBuilder.toString().split("\n");

                            for (int partIndex = 0; partIndex < parts.length; partIndex++) {
                                parts[partIndex] = parts[partIndex].trim();
                                stringBuilder.append(parts[partIndex].trim());
                                stringBuilder.append(" ");
                            }
                            System.out.println("" + Arrays.toString(parts));

                            StringBuilder stringBuilderTitle = new StringBuilder();
                            for (int partIndex = 0; partIndex < parts.length; partIndex++) {
                                stringBuilderTitle.append(parts[partIndex].trim());
                                stringBuilderTitle.append(" ");
                            }

                            // "correct_answer", "feedback" and "img" are required keys; if any is
                            // missing getString throws JSONException and only this question is
                            // dropped.
                            QuestionModel questionModel = new QuestionModel("" +
                                    stringBuilderTitle, "" + stringBuilderTitle,
                                    answers, "" + jo.getString("correct_answer"), "" + jo.getString("feedback"),
                                    processGroupModel, jo.getString("img") + "");
                            questionModels.add(questionModel);

                            // Appended right after the question so that submitExam can mark the
                            // timeline entry at the same index.
                            timelineModels.add(new TimelineModel("" + stringBuilderTitle,
                                    "1", "0"));
                            // -1 and "Null" mark the question unanswered; answeredQuestionNumber,
                            // setAnswerToRadioButton and submitExam test for these exact markers.
                            answeredArrayList.add(-1);
                            answeredArrayListString.add("Null");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                // Shows question 0; with no questions setQuestion catches the out-of-range read
                // and leaves the views as they were.
                setQuestion(index);
                number_of_questions.setText("" + questionModels.size());
                number_of_questions_pause.setText("" + questionModels.size());
                // 72 seconds per question
                int duration = 0;
                // The total time is questions times 72 seconds, in milliseconds: 25 questions give
                // 1800 s, or 1,800,000 ms, which the timer shows as 00:30:00. An int holds this
                // for up to 29,826 questions.
                int secondsPerQuestion = 72;
                duration = duration + (questionModels.size() * secondsPerQuestion);
                duration = duration * 1000;
                // With no questions the duration is 0, and CountDownTimer.start calls onFinish at
                // once, so the quiz is submitted immediately.
                setDuration(duration);
                // questions are loaded here
                load_dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NetworkError, which also covers Volley's no-connection case, gets a connection
                // message; timeouts and server errors get the generic message. Either way the
                // reload button stays available.
                if (error instanceof NetworkError) {
                    progress.setVisibility(View.GONE);
                    error_load.setText("Check Internet Connection!");
                    error_load.setVisibility(View.VISIBLE);

                } else {
                    progress.setVisibility(View.GONE);
                    error_load.setText("Response error try again!");
                    error_load.setVisibility(View.VISIBLE);

                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Both headers ask for JSON; the GET itself sends no body.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // Each call builds a new request queue for its one request.
        Volley.newRequestQueue(context).add(request);
    }

    /**
     * Starts a fresh countdown of durationMillis milliseconds, ticking once per second. Resuming
     * after a pause calls this again with the remaining time, because a cancelled CountDownTimer
     * cannot continue.
     */
    private void setDuration(int durationMillis) {

        // Set before the first tick, so a pause within the first second resumes with the full
        // time.
        timeRemaining = durationMillis;

        countDownTimer = new CountDownTimer(timeRemaining, 1000) {

            public void onTick(long millisUntilFinished) {

                timeRemaining = millisUntilFinished;
                // For example, 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as
                // "01:02:05"; hours are not wrapped, so 100 or more hours show extra digits.
                long hours = millisUntilFinished / (1000 * 60 * 60);
                long minutes = (millisUntilFinished / (1000 * 60)) % 60;
                long seconds = (millisUntilFinished / 1000) % 60;
                String time = String.format("%02d:%02d:%02d", hours,
                        minutes, seconds);
                timer.setText(time);

            }

            public void onFinish() {
                // The last tick can fire with up to a second still left, so the display is zeroed
                // before submitting.
                timer.setText("00:00:00");
                submitExam();
            }
        };
        countDownTimer.start();
        running = true;
    }

    /**
     * Fills the question text, image and four answer labels for position. An out-of-range position
     * is caught and changes nothing. With fewer than four answers, the labels before the missing
     * one are set and the rest keep their previous text.
     */
    public static void setQuestion(int position) {

        try {
            question_text.setText(questionModels.get(position).getTitle());
            // An empty "img" clears the image; any other is loaded from its url.
            if (questionModels.get(position).getImage().equals("")) {
                question_image.setImageBitmap(null);
            } else {
                // Picasso loads the image in the background and sets it on the view when it
                // arrives.
                Picasso.get().load(questionModels.get(position).getImage()).into(question_image);
            }

            ans_1.setText(questionModels.get(position).getAnswers().get(0));
            ans_2.setText(questionModels.get(position).getAnswers().get(1));
            ans_3.setText(questionModels.get(position).getAnswers().get(2));
            ans_4.setText(questionModels.get(position).getAnswers().get(3));
        } catch (IndexOutOfBoundsException | StackOverflowError e) {

        }
    }

    /**
     * Recomputes navigation and the flag icon for index. The second check wins on the last
     * question, so a quiz of one question shows prev and hides next.
     */
    public static void testIndex() {
        if (index == 0) {
            next.setVisibility(View.VISIBLE);
            prev.setVisibility(View.GONE);
        } else {
            next.setVisibility(View.VISIBLE);
        }
        if (index == questionModels.size() - 1) {
            next.setVisibility(View.GONE);
            prev.setVisibility(View.VISIBLE);
        } else {
            prev.setVisibility(View.VISIBLE);
        }

        if (flags.contains(index)) {
            add_flag.setImageDrawable(activity.getResources().getDrawable(R.drawable.flag_red));
            add_flag.setBackground(activity.getResources().getDrawable(R.drawable.button_red_border));
        } else {
            add_flag.setImageDrawable(activity.getResources().getDrawable(R.drawable.flag));
            add_flag.setBackground(activity.getResources().getDrawable(R.drawable.button_blue_border));
        }
    }

    /**
     * Moving back relies on prev being hidden at index 0, which keeps index from going negative.
     */
    private void prevClick() {
        index--;
        question_index.setText("" + (index + 1));
        if (index == 0) {
            next.setVisibility(View.VISIBLE);
            prev.setVisibility(View.GONE);
        } else {
            // Away from the first question only next is made visible; prev stays as it was,
            // visible because the user came from a later question.
            next.setVisibility(View.VISIBLE);
        }
        setQuestion(index);
        // Called after setQuestion so the stored choice for the new index is checked on the new
        // labels.
        setAnswerToRadioButton();
        if (!flags.contains(index)) {
            add_flag.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.flag));
            add_flag.setBackground(getActivity().getResources().getDrawable(R.drawable.button_blue_border));
        } else {
            add_flag.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.flag_red));
            add_flag.setBackground(getActivity().getResources().getDrawable(R.drawable.button_red_border));
        }
    }

    private void nextClick() {
        index++;
        question_index.setText("" + (index + 1));
        // On the last question next is hidden, which keeps index below the list size.
        if (index == questionModels.size() - 1) {
            next.setVisibility(View.GONE);
            prev.setVisibility(View.VISIBLE);
        } else {
            prev.setVisibility(View.VISIBLE);
        }
        setQuestion(index);
        setAnswerToRadioButton();
        if (!flags.contains(index)) {
            add_flag.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.flag));
            add_flag.setBackground(getActivity().getResources().getDrawable(R.drawable.button_blue_border));
        } else {
            add_flag.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.flag_red));
            add_flag.setBackground(getActivity().getResources().getDrawable(R.drawable.button_red_border));
        }
    }

    /**
     * Toggles the flag for index. The list and icon change 300 ms later while the zoom animation
     * plays, and index is read when the runnable runs, not when the tap happened.
     */
    private void addFlag() {
        if (flags.contains(index)) {
            Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.zoom_in_animation);
            add_flag.startAnimation(myAnim);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // indexOf finds the position of the Integer value; passing index straight to
                    // remove(int) would remove by position instead.
                    flags.remove(flags.indexOf(index));
                    add_flag.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.flag));
                    add_flag.setBackground(getActivity().getResources().getDrawable(R.drawable.button_blue_border));
                }
            }, 300);
        } else {
            Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.zoom_in_animation);
            add_flag.startAnimation(myAnim);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    flags.add(index);
                    add_flag.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.flag_red));
                    add_flag.setBackground(getActivity().getResources().getDrawable(R.drawable.button_red_border));
                }
            }, 300);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.prev) {
            prevClick();
        } else if (id == R.id.next) {
            nextClick();
        } else if (id == R.id.add_flag) {
            addFlag();
        } else if (id == R.id.show_flags) {

        } else if (id == R.id.outline) {

        } else if (id == R.id.ans_1) {
            // Each button's check is set by hand so exactly one shows checked; the choice is
            // stored as its number and its label text. The count reads only answeredArrayList, so
            // it does not matter whether the text is stored before or after counting.
            ans_1.setChecked(true);
            ans_2.setChecked(false);
            ans_3.setChecked(false);
            ans_4.setChecked(false);
            answeredArrayList.set(index, 1);
            answeredArrayListString.set(index, ans_1.getText().toString());
            answeredQuestionNumber();
        } else if (id == R.id.ans_2) {
            ans_1.setChecked(false);
            ans_2.setChecked(true);
            ans_3.setChecked(false);
            ans_4.setChecked(false);
            answeredArrayList.set(index, 2);
            answeredQuestionNumber();
            answeredArrayListString.set(index, ans_2.getText().toString());
        } else if (id == R.id.ans_3) {
            ans_1.setChecked(false);
            ans_2.setChecked(false);
            ans_3.setChecked(true);
            ans_4.setChecked(false);
            answeredArrayList.set(index, 3);
            answeredQuestionNumber();
            answeredArrayListString.set(index, ans_3.getText().toString());
        } else if (id == R.id.ans_4) {
            ans_1.setChecked(false);
            ans_2.setChecked(false);
            ans_3.setChecked(false);
            ans_4.setChecked(true);
            answeredArrayList.set(index, 4);
            answeredQuestionNumber();
            answeredArrayListString.set(index, ans_4.getText().toString());
        } else if (id == R.id.submit_exam) {
            // Submits only on the positive button; the negative button just closes the dialog.
            new AlertDialog.Builder(context)
                    .setTitle("Confirm")
                    .setMessage("Do you really want to submit exam?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            submitExam();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        } else if (id == R.id.pause) {
            // timeRemaining keeps the remaining time from the last tick, so continue can start a
            // new timer from it.
            countDownTimer.cancel();
            running = false;
            pause_full_layout.setVisibility(View.VISIBLE);
        } else if (id == R.id.continue_) {
            // The cast cannot lose digits, since the remaining time is never more than the int the
            // timer started from.
            setDuration((int) timeRemaining);
            running = true;
            pause_full_layout.setVisibility(View.GONE);
        }
    }

    private void submitExam() {
        // Cancelled so that onFinish cannot submit a second time after a manual submit.
        countDownTimer.cancel();
        // The loading dialog is reused as a busy indicator, so its reload button and error text
        // are hidden.
        reload.setVisibility(View.GONE);
        error_load.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        load_dialog.show();
        int score = 0;
        // An answer counts only when its stored text equals correct_answer exactly, case included;
        // "Null" entries are skipped.
        for (int i = 0; i < answeredArrayListString.size(); i++) {
            if (!answeredArrayListString.get(i).equals("Null")) {
                if (answeredArrayListString.get(i).equals(questionModels.get(i).getCorrect_answer())) {
                    timelineModels.get(i).setScore("1");
                    score++;
                }
            }
        }
        // For 7 correct of 10 this gives 70.0 and "70"; for 2 of 3 it gives 66.66… and the int
        // cast truncates it to "66". With no questions, 0 divided by 0 in float is NaN, which
        // casts to 0.
        float precentage = (float) (score * 100) / answeredArrayListString.size();
        String score_precentage = "" + (int) precentage;

        // answer transfer
        HomeActivity.answeredArrayListString = answeredArrayListString;
        HomeActivity.questionModels = questionModels;
        HomeActivity.answeredArrayList = answeredArrayList;
        HomeActivity.timelineModels = timelineModels;
        HomeActivity.flags = flags;
        HomeActivity.answered_questions_index = answered_questions_index;

        Fragment fragment = new QuizSubmitFragment();
        // The hosting context must be a HomeActivity; any other host makes this cast throw
        // ClassCastException.
        FragmentManager fragmentManager = ((HomeActivity) context).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("score", "" + score_precentage);
        bundle.putString("q_number", "" + questionModels.size());
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.container, fragment);
        load_dialog.dismiss();
        fragmentTransaction.commit();
    }

    /**
     * Restores the checked button from answeredArrayList for index; -1 clears all four.
     */
    public static void setAnswerToRadioButton() {
        try {
            if (answeredArrayList.get(index) != -1) {
                if (answeredArrayList.get(index) == 1) {
                    ans_1.setChecked(true);
                    ans_2.setChecked(false);
                    ans_3.setChecked(false);
                    ans_4.setChecked(false);
                }
                if (answeredArrayList.get(index) == 2) {
                    ans_1.setChecked(false);
                    ans_2.setChecked(true);
                    ans_3.setChecked(false);
                    ans_4.setChecked(false);
                }
                if (answeredArrayList.get(index) == 3) {
                    ans_1.setChecked(false);
                    ans_2.setChecked(false);
                    ans_3.setChecked(true);
                    ans_4.setChecked(false);
                }
                if (answeredArrayList.get(index) == 4) {
                    ans_1.setChecked(false);
                    ans_2.setChecked(false);
                    ans_3.setChecked(false);
                    ans_4.setChecked(true);
                }
            } else {
                ans_1.setChecked(false);
                ans_2.setChecked(false);
                ans_3.setChecked(false);
                ans_4.setChecked(false);
            }
        } catch (IndexOutOfBoundsException e) {
            index = 0;
            question_index.setText("" + (index + 1));
            // index was just set to 0, so only the first branch can run here.
            if (index == 0) {
                next.setVisibility(View.VISIBLE);
                prev.setVisibility(View.GONE);
            } else {
                next.setVisibility(View.VISIBLE);
            }
            setQuestion(index);
            // With no questions at all the first one fails as well, so it is not read again.
            if (!answeredArrayList.isEmpty()) setAnswerToRadioButton();
            if (!flags.contains(index)) {
                add_flag.setImageDrawable(activity.getResources().getDrawable(R.drawable.flag));
                add_flag.setBackground(activity.getResources().getDrawable(R.drawable.button_blue_border));
            } else {
                add_flag.setImageDrawable(activity.getResources().getDrawable(R.drawable.flag_red));
                add_flag.setBackground(activity.getResources().getDrawable(R.drawable.button_red_border));
            }
        }
    }

    /**
     * Counts every entry that is not -1, so choosing a different answer for an answered question
     * leaves the count unchanged.
     */
    private void answeredQuestionNumber() {

        answered_questions_index = 0;
        for (int i = 0; i < answeredArrayList.size(); i++) {
            if (answeredArrayList.get(i) != -1)
                answered_questions_index++;
        }
        answered_questions.setText("" + answered_questions_index);
    }
}
