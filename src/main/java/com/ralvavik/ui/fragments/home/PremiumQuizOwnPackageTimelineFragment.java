/*
 * Runs a timed multiple-choice quiz screen. init wires the views, reads the arguments bundle and
 * shows a loading dialog. loadQuizInfo then fetches the questions with a bearer-token GET and
 * turns each item into a QuestionModel, adding matching entries to timelineModels,
 * answeredArrayList (-1) and answeredArrayListString ("Null"). It shows the first question and
 * starts a countdown of 72 seconds per question. Navigation, flag and answer clicks go through
 * onClick and keep index, the radio buttons and those position-aligned lists in step. Submitting,
 * by confirmation or when time runs out, scores the answers, hands the lists to static fields on
 * HomeActivity, posts the score and on success swaps in QuizSubmitFragment.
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralvavik.R;
import com.ralvavik.network.models.ProcessGroupModel;
import com.ralvavik.network.models.QuestionModel;
import com.ralvavik.network.models.TimelineModel;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.popups.PhotoFullPopupWindow;
import com.ralvavik.utilities.Prefs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most UI and quiz state is static, so setQuestion, testIndex and setAnswerToRadioButton can be
 * called without an instance. They only work after init has assigned the views and lists.
 */
public class PremiumQuizOwnPackageTimelineFragment extends Fragment implements View.OnClickListener {
    View view;
    public static Activity activity;
    /**
     * Holds one entry per loaded question, at the same position as questionModels: -1 while
     * unanswered, otherwise 1 to 4 for the chosen radio button.
     */
    public static ArrayList<Integer> answeredArrayList;
    Context context;
    String q_type;
    String q_number;
    CountDownTimer countDownTimer;
    /**
     * Milliseconds left, updated on every tick. The continue button restarts the countdown from
     * this value.
     */
    long timeRemaining;
    /**
     * Set false while paused and true whenever setDuration starts a countdown.
     */
    boolean running = true;
    /**
     * Holds one entry per loaded question. submitExam sets an entry's score to "1" when that
     * answer matched.
     */
    public static ArrayList<TimelineModel> timelineModels;
    TextView timer;
    public static TextView question_index;
    /**
     * Zero-based position of the shown question. The user sees index + 1.
     */
    public static int index;
    /**
     * Positions of flagged questions, stored as boxed Integers.
     */
    public static ArrayList<Integer> flags;
    public static ImageView add_flag;
    TextView show_flags;
    public static TextView prev;
    public static TextView next;
    public static TextView question_text;
    public static ImageView question_image;
    public static RadioButton ans_1, ans_2, ans_3, ans_4;
    String q_id;
    TextView number_of_questions;
    TextView number_of_questions_pause;
    TextView answered_questions;
    /**
     * Count of entries in answeredArrayList that are not -1. answeredQuestionNumber recomputes it
     * from scratch.
     */
    int answered_questions_index = 0;
    public static ArrayList<QuestionModel> questionModels;
    Dialog load_dialog;
    TextView error_load;
    ProgressBar progress;
    String package_name_string;
    String topic_name;
    String package_id;
    String exam_id;
    TextView reload;
    String package_type;
    /**
     * Holds the chosen answer text per question, or "Null" when unanswered. Scoring compares these
     * strings, not the option numbers.
     */
    public static ArrayList<String> answeredArrayListString;
    LinearLayout pause_full_layout;
    String question_number;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup group, Bundle saveInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_quiz_timeline, group, false);

        // init must run first: loadQuizInfo reads package_type and the ids from the bundle, and
        // reports errors through the dialog views that init looks up.
        init();
        loadQuizInfo();

        return view;
    }

    /**
     * Builds the loading dialog, binds every view and listener, and resets the static state to
     * empty lists with index 0. Any earlier instance may have left values in those statics.
     */
    private void init() {
        context = getContext();
        activity = getActivity();
        view.findViewById(R.id.pause).setOnClickListener(this);
        view.findViewById(R.id.continue_).setOnClickListener(this);

        pause_full_layout = view.findViewById(R.id.pause_full_layout);

        // One dialog serves both question loading and score submission. It stays non-cancelable
        // until an error handler makes it cancelable.
        load_dialog = new Dialog(context);
        load_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        load_dialog.setContentView(R.layout.dialog_loading);
        load_dialog.setCancelable(false);
        load_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        load_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        load_dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        load_dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;

        reload = load_dialog.findViewById(R.id.reload);
        progress = load_dialog.findViewById(R.id.progress);
        error_load = load_dialog.findViewById(R.id.error);
        // Retry repeats only the question fetch: it brings the spinner back and hides the error
        // text before calling loadQuizInfo again.
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.setVisibility(View.VISIBLE);
                error_load.setVisibility(View.GONE);
                loadQuizInfo();
            }
        });
        // The dialog is shown before the rest of init runs, so the quiz stays covered until
        // loading succeeds.
        load_dialog.show();

        view.findViewById(R.id.submit_exam).setOnClickListener(this);
        timer = view.findViewById(R.id.timer);
        // Reset because index is static and could keep the position of a previous quiz.
        index = 0;
        question_index = view.findViewById(R.id.question_index);
        question_index.setText(index + 1 + "");
        number_of_questions = view.findViewById(R.id.number_of_questions);
        number_of_questions_pause = view.findViewById(R.id.number_of_questions_pause);
        // Flags start empty for each new quiz, so no question shows the red flag initially.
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

        // Clears any check left on the radio buttons before the first question is shown.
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

        // Both answer lists start empty and grow only as questions are parsed, so their positions
        // match questionModels.
        answeredArrayList = new ArrayList<>();
        answeredArrayListString = new ArrayList<>();

        view.findViewById(R.id.outline).setOnClickListener(this);

        timelineModels = new ArrayList<>();

        Bundle bundle = getArguments();

        // getArguments() must return a bundle; the keys read here and below come from the fragment
        // that opened this screen.
        q_id = bundle.getString("q_id");
        q_type = bundle.getString("q_type");
        q_number = bundle.getString("q_number");

        // index was just set to 0, so this branch always runs: next is shown and prev hidden for
        // the first question.
        if (index == 0) {
            next.setVisibility(View.VISIBLE);
            prev.setVisibility(View.GONE);
        }
        questionModels = new ArrayList<>();

        package_name_string = bundle.getString("package_name_string");
        topic_name = bundle.getString("topic_name");
        package_id = bundle.getString("package_id");
        exam_id = bundle.getString("exam_id");
        package_type = bundle.getString("package_type");
        question_number = bundle.getString("question_number");

        question_image = view.findViewById(R.id.question_image);
        // Opens the full-size popup only when the current question has an image. A
        // NullPointerException, for example from an image view with no drawable, is swallowed so
        // the tap does nothing.
        question_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (questionModels.get(index).getImage() != null)
                        new PhotoFullPopupWindow(context, v, "", ((BitmapDrawable) question_image.getDrawable()).getBitmap());
                } catch (NullPointerException e) {

                }
            }
        });
    }

    /**
     * Requests the question set. For package_type "exam" the path ends with exam_id; any other
     * type appends question_number as one more segment.
     */
    private void loadQuizInfo() {
        String url = "";
        // package_type must be present in the arguments, since equals is called on it directly.
        if (package_type.equals("exam"))
            url = "https://quizhub.example/api/generate/" + package_type + "/" + package_id + "/" + exam_id;
        else {
            Toast.makeText(context, "" + question_number, Toast.LENGTH_SHORT).show();
            url = "https://quizhub.example/api/generate/" + package_type + "/" + package_id + "/" + exam_id + "/" + question_number;
        }

        // Volley delivers both callbacks on the main thread, so they update views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // If the body is not an object with a "data" array, the dialog becomes
                        // cancelable, shows an error with the reload button, and nothing is
                        // parsed.
                        JSONArray res = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            res = jsonObject.getJSONArray("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            load_dialog.setCancelable(true);
                            progress.setVisibility(View.GONE);
                            error_load.setText("Response error try again!");
                            error_load.setVisibility(View.VISIBLE);
                            return;
                        }

                        try {
                            Toast.makeText(context, "" + res.length(), Toast.LENGTH_SHORT).show();
                            // Each item is parsed on its own. An item that throws before its model
                            // is built is skipped entirely. The four additions run together only
                            // after every field was read, so the lists stay the same length.
                            for (int i = 0; i < res.length(); i++) {
                                try {
                                    JSONObject jsonObject = res.getJSONObject(i);

                                    JSONArray answers_json = jsonObject.getJSONArray("answers");

                                    ArrayList<String> answers = new ArrayList<>();
                                    // Answers are kept in server order. setQuestion puts the first
                                    // four on ans_1 to ans_4, and the option numbers 1 to 4 refer
                                    // to that order.
                                    for (int j = 0; j < answers_json.length(); j++) {
                                        answers.add(answers_json.getString(j));
                                    }

                                    // The item must contain a process_group object with id and
                                    // name; otherwise the item is skipped.
                                    JSONObject process_group = jsonObject.getJSONObject("process_group");
                                    ProcessGroupModel processGroupModel = new ProcessGroupModel(
                                            process_group.getString("id"),
                                            process_group.getString("name")
                                    );

                                    try {
                                        // Normalizes the title: " \n " becomes a space, then the
                                        // text is split on newlines, and each piece is trimmed and
                                        // joined with single spaces, leaving a trailing space. For
                                        // example, "What is\n  2+2 ?" becomes "What is 2+2 ? ".
                                        StringBuilder q_string = new StringBuilder(jsonObject.getString("title").replaceAll(" \n ", " ").trim());
                                        String[] parts = q_string.toString().split("\n");
                                        for (int partIndex = 0; partIndex < parts.length; partIndex++) {
                                            parts[partIndex] = parts[partIndex].trim();
                                            q_string.append(parts[partIndex].trim()).append(" ");
                                        }

                                        StringBuilder title = new StringBuilder();
                                        for (int partIndex = 0; partIndex < parts.length; partIndex++) {
                                            title.append(parts[partIndex].trim()).append(" ");
                                        }
                                        // The normalized title is passed as both of the first two
                                        // constructor arguments. The correct answer is kept as
                                        // text for comparison at submit time.
                                        QuestionModel questionModel = new QuestionModel(
                                                "" + title,
                                                "" + title,
                                                answers,
                                                "" + jsonObject.getString("correct_answer"),
                                                "" + jsonObject.getString("feedback"),
                                                processGroupModel,
                                                jsonObject.getString("img") + "");
                                        questionModels.add(questionModel);

                                        // Each timeline entry starts with the values shown;
                                        // submitExam later raises its score to "1" for a correct
                                        // answer.
                                        timelineModels.add(new TimelineModel("" + title, "1", "0"));

                                        // -1 and "Null" mark the question as unanswered in the two
                                        // answer lists.
                                        answeredArrayList.add(-1);
                                        answeredArrayListString.add("Null");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            }

                            // Shows the question at index, which init set to 0.
                            setQuestion(index);

                            number_of_questions.setText(questionModels.size() + "");
                            number_of_questions_pause.setText(questionModels.size() + "");
                            // Allows 72 seconds per question. For example, 25 questions give 1800
                            // s, so 1,800,000 ms, shown as 00:30:00.
                            int timeout = 0;
                            timeout += questionModels.size() * 72;
                            int timeoutMillis = timeout * 1000;
                            setDuration(timeoutMillis);
                            // The dialog is dismissed only on this success path; every failure
                            // leaves it open with an error message.
                            load_dialog.dismiss();
                        } catch (NullPointerException e) {

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // NetworkError covers connectivity failures. Every other error, including
                        // server error codes, gets the generic response message.
                        if (error instanceof NetworkError) {
                            load_dialog.setCancelable(true);
                            progress.setVisibility(View.GONE);
                            error_load.setText("Check Internet Connection!");
                            error_load.setVisibility(View.VISIBLE);
                        } else {
                            load_dialog.setCancelable(true);
                            progress.setVisibility(View.GONE);
                            error_load.setText("Response error try again!");
                            error_load.setVisibility(View.VISIBLE);
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + new Prefs(getContext()).getACCESS_TOKEN());
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // Each load creates a new request queue for this single request.
        Volley.newRequestQueue(context).add(stringRequest);
    }

    /**
     * Starts a fresh one-second countdown of the given length. timeRemaining is set first, so
     * pausing before the first tick resumes from the full duration.
     */
    private void setDuration(int duration) {
        timeRemaining = duration;
        countDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeRemaining = millisUntilFinished;
                // Splits milliseconds into h:m:s. For example, 3,725,000 ms gives 1 hour with
                // 125,000 left, then 2 minutes with 5,000 left, then 5 seconds, shown as
                // "01:02:05".
                long hours = (millisUntilFinished / (1000 * 60 * 60));
                long mod = (millisUntilFinished % (1000 * 60 * 60));
                long minutes = (mod / (1000 * 60));
                mod = (mod % (1000 * 60));
                long second = (mod / (1000));
                String time = String.format("%02d:%02d:%02d", hours, minutes, second);
                timer.setText(time);
            }

            @Override
            public void onFinish() {
                timer.setText("00:00:00");
                submitExam();
            }
        };
        countDownTimer.start();
        running = true;
    }

    /**
     * The parameter shadows the static index. Each question needs at least four answers: with
     * fewer, the IndexOutOfBoundsException is caught after the earlier buttons were set, and the
     * remaining buttons keep their previous text.
     */
    public static void setQuestion(int index) {
        try {
            question_text.setText(questionModels.get(index).getTitle());

            // The image is cleared only when the model's image is null.
            if (questionModels.get(index).getImage() == null) {
                question_image.setImageBitmap(null);
            }

            ans_1.setText(questionModels.get(index).getAnswers().get(0));
            ans_2.setText(questionModels.get(index).getAnswers().get(1));
            ans_3.setText(questionModels.get(index).getAnswers().get(2));
            ans_4.setText(questionModels.get(index).getAnswers().get(3));
        } catch (IndexOutOfBoundsException | StackOverflowError e) {

        }
    }

    /**
     * Recomputes navigation visibility and the flag icon for the current index, for callers
     * outside this fragment. The last-question check runs second, so on the last question it
     * overrides the first block.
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
     * Has no lower bound check; it relies on prev being hidden at index 0.
     */
    private void prevClick() {
        index--;
        question_index.setText(index + 1 + "");
        if (index == 0) {
            next.setVisibility(View.VISIBLE);
            prev.setVisibility(View.GONE);
        } else {
            next.setVisibility(View.VISIBLE);
        }
        setQuestion(index);
        // Restores the stored choice for the newly shown question; without it, the previous
        // question's checked button would stay checked.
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
     * Has no upper bound check; it relies on next being hidden on the last question.
     */
    private void nextClick() {
        index++;
        question_index.setText(index + 1 + "");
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
     * Toggles the flag for the current question. The zoom animation starts at once, and the list
     * and icon change after 300 ms.
     */
    private void addFlag() {
        if (flags.contains(index)) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.zoom_in_animation);
            add_flag.startAnimation(animation);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // indexOf boxes index and searches by value, then remove(int) deletes at that
                    // position. Calling remove(index) directly would delete by position instead of
                    // by value.
                    flags.remove(flags.indexOf(index));
                    add_flag.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.flag));
                    add_flag.setBackground(getActivity().getResources().getDrawable(R.drawable.button_blue_border));
                }
            }, 300);
        } else {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.zoom_in_animation);
            add_flag.startAnimation(animation);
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
        } else if (id == R.id.ans_1) {
            // The buttons are checked and unchecked by hand so only one stays selected. Both the
            // option number and its text are stored at the current index.
            ans_1.setChecked(true);
            ans_2.setChecked(false);
            ans_3.setChecked(false);
            ans_4.setChecked(false);

            // The answer lists must already have an entry at index, which exists only once the
            // questions have loaded.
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
            // Manual submission asks for confirmation first; choosing no just closes the dialog.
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
        } else if (id == R.id.pause && countDownTimer != null) {
            countDownTimer.cancel();
            running = false;
            pause_full_layout.setVisibility(View.VISIBLE);
        } else if (id == R.id.continue_) {
            // Continue builds a new countdown from timeRemaining. The int cast holds because every
            // duration began as an int.
            setDuration((int) timeRemaining);
            running = true;
            pause_full_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Scores the quiz, publishes the results to HomeActivity and posts the score. The next screen
     * appears only when the post succeeds.
     */
    private void submitExam() {
        // The timer is cancelled so its onFinish cannot trigger a second submission.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // The reload button is hidden here because its handler only refetches questions, not the
        // submission.
        reload.setVisibility(View.GONE);
        error_load.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);

        load_dialog.show();

        // A question counts as correct when its chosen text equals the model's correct_answer
        // exactly; unanswered "Null" entries are skipped.
        int result = 0;
        for (int i = 0; i < answeredArrayListString.size(); i++) {
            if (!answeredArrayListString.get(i).equals("Null"))
                if (answeredArrayListString.get(i).equals(questionModels.get(i).getCorrect_answer())) {
                    result++;
                    timelineModels.get(i).setScore("1");
                }
        }

        // The percentage is truncated, and unanswered questions count in the denominator. For
        // example, 7 correct out of 9 gives 77.77, sent as "77".
        String score = ("" + (int) (result * 100.0f / answeredArrayListString.size()));
        // Hands HomeActivity references to these lists, not copies, for later screens.
        HomeActivity.answeredArrayListString = answeredArrayListString;
        HomeActivity.questionModels = questionModels;
        HomeActivity.answeredArrayList = answeredArrayList;
        HomeActivity.timelineModels = timelineModels;
        HomeActivity.flags = flags;
        HomeActivity.answered_questions_index = answered_questions_index;

        try {
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            JSONObject postParams = new JSONObject();
            postParams.put("score", score);
            // The package name is sent with "+" appended.
            postParams.put("package", package_name_string + "+");
            postParams.put("topic", topic_name);
            postParams.put("question_number", questionModels.size());

            final String requestBody = postParams.toString();

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://quizhub.example/api/scoreHistory/store",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // On success the container is replaced with QuizSubmitFragment, which
                            // receives the score and question count. If the fragment is already
                            // detached, getActivity() is null and the exception is swallowed.
                            try {
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                QuizSubmitFragment quizSubmitFragment = new QuizSubmitFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("score", score);
                                bundle.putString("q_number", questionModels.size() + "");
                                quizSubmitFragment.setArguments(bundle);
                                fragmentTransaction.replace(R.id.container, quizSubmitFragment);
                                fragmentTransaction.commit();
                                load_dialog.dismiss();
                            } catch (NullPointerException e) {

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the dialog becomes cancelable and shows the message;
                            // there is no retry for the submission.
                            load_dialog.setCancelable(true);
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
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + new Prefs(getContext()).getACCESS_TOKEN());
                    headers.put("Accept", "application/json");
                    headers.put("Content-Type", "application/json");
                    return headers;
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // Sends the JSON parameters as UTF-8 bytes, matching the content type
                        // declared below.
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {

                    // The success value is only the HTTP status code as a string; the response
                    // body is not parsed, and onResponse ignores the value.
                    String responseString = "";
                    if (response != null) {
                        responseString = String.valueOf(response.statusCode);
                        // can get more details such as response.headers
                    }

                    return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            requestQueue.add(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the stored option 1 to 4 for the current question onto the matching radio button and
     * clears all four when it is -1.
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
            question_index.setText(index + 1 + "");
            if (index == 0) {
                next.setVisibility(View.VISIBLE);
                prev.setVisibility(View.GONE);
            } else {
                next.setVisibility(View.VISIBLE);
            }
            setQuestion(index);
            if (!answeredArrayList.isEmpty())
                setAnswerToRadioButton();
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
     * The countdown is cancelled so onFinish cannot submit after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Recounts answered questions from scratch rather than incrementing. Changing an answer
     * therefore keeps the count: for example, answering question 3 twice still counts once.
     */
    private void answeredQuestionNumber() {
        answered_questions_index = 0;
        for (int i = 0; i < answeredArrayList.size(); i++) {
            if (answeredArrayList.get(i) != -1)
                answered_questions_index++;
        }
        answered_questions.setText(answered_questions_index + "");
    }
}
