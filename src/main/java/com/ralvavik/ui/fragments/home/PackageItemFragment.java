/*
 * Shows one exam of a package: a header, the question count, a time estimate, the user's past
 * attempts at this exam, the package's reviews and a form to post a review. onCreate copies the
 * arguments from newInstance into fields, then onViewCreated calls setup, which binds the views
 * and starts loadQuizList. Reviews are requested only after a non-empty attempt list arrives. The
 * start button builds a route from exam_type, package_id and exam_id and swaps in
 * QuizTimeLineFragment. The submit button checks the comment and sends a review through the shared
 * Presenter.
 */
package com.ralvavik.ui.fragments.home;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralvavik.R;
import com.ralvavik.network.body.GetReviewsInput;
import com.ralvavik.network.body.MyQuizListInput;
import com.ralvavik.network.body.ReviewInput;
import com.ralvavik.network.interfaces.AddFeedView;
import com.ralvavik.network.interfaces.LoadReviewsView;
import com.ralvavik.network.interfaces.MyQuizesView;
import com.ralvavik.network.models.MyQuizModel;
import com.ralvavik.network.models.ReviewModelResponse;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.adapters.ReviewsAdapter;
import com.ralvavik.ui.adapters.ScoreHistoryAdapter;
import com.ralvavik.ui.fragments.exam_premium.QuizTimeLineFragment;
import com.ralvavik.utilities.base.BaseFragment;

import java.util.ArrayList;

public class PackageItemFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys shared by newInstance and onCreate; each value is a String, and a missing key
     * reads back as null.
     */
    private static final String ARG_EXAM_TYPE = "param0";
    private static final String ARG_PACKAGE_ID = "param1";
    private static final String ARG_PACKAGE_NAME = "param2";
    private static final String ARG_EXAM_ID = "param3";
    private static final String ARG_EXAM_NAME = "param4";
    private static final String ARG_EXAM_QUESTIONS = "param5";

    /**
     * Filled from the arguments in onCreate and left null when no arguments were set; setup,
     * loadQuizList and startQuiz call methods on exam_type and parse package_id, exam_id and
     * exam_questions, so all must be present and those three must be numeric.
     */
    private String exam_type;
    private String exam_name;
    private String exam_questions;
    private String package_id;
    private String package_name;
    private String exam_id;
    /**
     * Taken from getContext in setup and handed to Presenter.getInstance and to every adapter.
     */
    private Context context;

    private ViewGroup no_internet;
    private ViewGroup no_items;
    private ViewGroup loading;
    private TextView submit;
    private TextView hours;
    private TextView questions_number;
    private TextView instructions_view;
    private TextView element_info_view;
    private TextView required_score;
    private TextView package_name_view;
    private TextView package_item_name;
    /**
     * Root view saved in setup; the network callbacks and onClick find their views through it
     * after setup has returned.
     */
    private View view;
    private RecyclerView recycler_comments;
    private EditText comment;
    private RatingBar rating_bar;
    String topic_type = "";

    public PackageItemFragment() {
        // Required empty public constructor
    }

    /**
     * The argument keys do not follow the parameter order. exam_questions is stored under param5,
     * and exam_id under param3.
     * Keep newInstance and onCreate in step when changing either one.
     */
    public static PackageItemFragment newInstance(String exam_questions, String exam_type, String package_id, String package_name, String exam_id, String exam_name) {
        PackageItemFragment fragment = new PackageItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EXAM_TYPE, exam_type);
        args.putString(ARG_PACKAGE_ID, package_id);
        args.putString(ARG_PACKAGE_NAME, package_name);
        args.putString(ARG_EXAM_ID, exam_id);
        args.putString(ARG_EXAM_NAME, exam_name);
        args.putString(ARG_EXAM_QUESTIONS, exam_questions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            exam_type = getArguments().getString(ARG_EXAM_TYPE);
            package_id = getArguments().getString(ARG_PACKAGE_ID);
            package_name = getArguments().getString(ARG_PACKAGE_NAME);
            exam_id = getArguments().getString(ARG_EXAM_ID);
            exam_name = getArguments().getString(ARG_EXAM_NAME);
            exam_questions = getArguments().getString(ARG_EXAM_QUESTIONS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_package_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setup has to run after inflation, because every lookup in it goes through the inflated
        // fragment_package_item views.
        setup(view);
    }

    @Override
    public void setup(View view) {
        // view and context must be set before loadQuizList runs, since its callbacks and
        // loadFeedbacks read both fields.
        this.view = view;
        context = this.getContext();

        rating_bar = view.findViewById(R.id.rating_bar);
        comment = view.findViewById(R.id.comment);
        // The fragment handles clicks for both submit and start_quiz, and onClick tells them apart
        // by view id.
        view.findViewById(R.id.submit).setOnClickListener(this);

        package_name_view = view.findViewById(R.id.package_name);
        package_item_name = view.findViewById(R.id.package_item_name);
        instructions_view = view.findViewById(R.id.instructions_view);
        element_info_view = view.findViewById(R.id.element_info_view);
        questions_number = view.findViewById(R.id.questions_number);
        hours = view.findViewById(R.id.hours);
        required_score = view.findViewById(R.id.required_score);
        required_score.setText("75% requered to pass");

        view.findViewById(R.id.start_quiz).setOnClickListener(this);

        package_name_view.setText(package_name);
        package_item_name.setText(exam_name);

        // exam_questions must be a numeric string: Double.parseDouble below throws
        // NumberFormatException on other text and NullPointerException on null.
        questions_number.setText(exam_questions + " questions");
        // 75 seconds per question, shown in hours rounded to two decimals
        double hours_calculation = 75 * Double.parseDouble(exam_questions);
        // Example for 100 questions: 7500 seconds / 3600 = 2.0833 hours, times 100 is 208.33,
        // Math.round gives 208, and dividing by 100 shows "2.08 hours"; 180 questions gives
        // exactly 3.75.
        hours_calculation = hours_calculation / 3600;
        float hours_view = Math.round(hours_calculation * 100);
        hours_view = hours_view / 100;
        hours.setText(hours_view + " hours");
        // Static HTML; Html.fromHtml turns the tags it supports into styled text, so the view does
        // not show raw markup.
        String instructions = "<div class=\"row\"><h4>Instructions: </h4> <ul type=\"circle\" style=\"overflow: auto; max-width: 800px;\"><li>" +
                "You can pause the test at any time and resume later.</li> <li>You can retake the test" +
                "as many time as you would like.</li> <li>The progress bar at the top of the screen will show you progress as well as the time remaining in the test." +
                " if you run out of time, don't worry; you will still be able to finish the test.</li> <li>" +
                "you can skip a question to come back to at the end of the exam</li> <li>" +
                "You can also use “Mark for review” to come back to questions you are unsure about before you submit your test.</li> " +
                "<li>If you want to finish the test and see your results immediately, press the stop button." +
                "</li></ul></div>";

        instructions_view.setText(Html.fromHtml(instructions));

        // Passes the root view, and the callbacks find the recycler and the state panels through
        // it.
        loadQuizList(view);

    }

    /**
     * Asks the server for the user's attempts at this exam in this package and switches between
     * three panels: loading while waiting, no_items for an empty list and no_internet on failure.
     * The recycler appears only when there are results.
     */
    private void loadQuizList(View view) {
        MyQuizListInput myQuizListInput = new MyQuizListInput();
        // Maps the screen's exam_type to the server's topic name: "bychapter" becomes "chapter",
        // "byprocess" becomes "process_group", "exam" becomes "project_type", and any other value
        // sends an empty topic.
        myQuizListInput.setTopic(exam_type.equals("bychapter") ? "chapter" : exam_type.equals("byprocess") ? "process_group" : exam_type.equals("exam") ? "project_type" : "");
        // Long.parseLong throws NumberFormatException unless package_id and exam_id are decimal
        // integers.
        myQuizListInput.setPackage_id(Long.parseLong(package_id));
        myQuizListInput.setTopic_id(Long.parseLong(exam_id));
        no_internet = view.findViewById(R.id.no_internet);
        no_items = view.findViewById(R.id.no_items);
        loading = view.findViewById(R.id.loading);

        // Resets every panel before the request, so an earlier result does not stay on screen
        // while loading.
        no_internet.setVisibility(View.GONE);
        no_items.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        view.findViewById(R.id.recycler).setVisibility(View.GONE);
        Presenter.getInstance(context).executeGetMyQuizes(new MyQuizesView() {
            @Override
            public void onSuccess(ArrayList<MyQuizModel> models) {
                no_internet.setVisibility(View.GONE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);

                if (models.size() != 0) {
                    RecyclerView recycler = view.findViewById(R.id.recycler);
                    recycler.setVisibility(View.VISIBLE);
                    // One span in vertical orientation lays the items out as a single-column list.
                    recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    ScoreHistoryAdapter adapter = new ScoreHistoryAdapter(context, package_id, package_name);
                    recycler.setAdapter(adapter);
                    // The list is assigned after setAdapter, and notifyDataSetChanged makes the
                    // recycler bind the new rows.
                    adapter.models = models;
                    adapter.notifyDataSetChanged();

                    // Reviews are requested only here, so an empty attempt list or a failed
                    // request leaves the review list unloaded.
                    loadFeedbacks(package_id);
                } else {
                    no_internet.setVisibility(View.GONE);
                    no_items.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                no_internet.setVisibility(View.VISIBLE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            }
        }, myQuizListInput);

    }

    /**
     * Loads reviews for the given package into recycler_feedback; the parameter shadows the field
     * of the same name, and the only caller passes that field. feedback_loading is hidden on both
     * outcomes, and a failure leaves the review list as the layout defines it.
     */
    private void loadFeedbacks(String package_id) {
        view.findViewById(R.id.feedback_loading).setVisibility(View.VISIBLE);

        GetReviewsInput getReviewsInput = new GetReviewsInput();
        getReviewsInput.setPackage_id(Long.parseLong(package_id));

        Presenter.getInstance(context).executeGetReviews(getReviewsInput, new LoadReviewsView() {
            @Override
            public void onSuccess(ReviewModelResponse models) {
                RecyclerView recycler = view.findViewById(R.id.recycler_feedback);
                recycler.setVisibility(View.VISIBLE);
                recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                ReviewsAdapter adapter = new ReviewsAdapter(context);
                recycler.setAdapter(adapter);
                // models.getData() supplies the rows and replaces whatever list the adapter held.
                adapter.setModels(models.getData());
                adapter.notifyDataSetChanged();

                view.findViewById(R.id.feedback_loading).setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                view.findViewById(R.id.feedback_loading).setVisibility(View.GONE);
            }
        });
    }


    /**
     * Both branches open QuizTimeLineFragment with the same arguments. The route is
     * "type/package/exam", for example "bychapter/12/34" for exam_type "bychapter", package 12 and
     * exam 34. It stays empty when exam_type is none of "exam", "bychapter" or "byprocess".
     */
    private void startQuiz() {
        if (exam_type.equals("exam")) {
            String route_name = exam_type + "/" + package_id + "/" + exam_id;
            // Appending "" converts each value to a String, and a null field becomes the text
            // "null".
            swapFragmentHome(context, QuizTimeLineFragment.newInstance(true, false, route_name + "", exam_id + "", exam_type + "", package_id + "", package_name + "", exam_name + ""));
        } else {
            String route_name = "";

            if (exam_type.equals("bychapter")) {
                route_name = exam_type + "/" + package_id + "/" + exam_id;
            } else if (exam_type.equals("byprocess")) {
                route_name = exam_type + "/" + package_id + "/" + exam_id;
            } else if (exam_type.equals("exam")) {
                route_name = exam_type + "/" + package_id + "/" + exam_id;
            }
            swapFragmentHome(context, QuizTimeLineFragment.newInstance(true, false, route_name + "", exam_id + "", exam_type + "", package_id + "", package_name + "", exam_name + ""));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_quiz) {
            startQuiz();
        } else if (id == R.id.submit) {

            // When validation fails, nothing is sent and the button stays visible.
            if (!isValid())
                return;

            // Hiding submit while the request is pending stops a second tap from sending a
            // duplicate review; both callbacks show it again and hide the progress bar.
            view.findViewById(R.id.submit).setVisibility(View.GONE);
            view.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);

            ReviewInput reviewInput = new ReviewInput();
            reviewInput.setDescription(comment.getText().toString());
            // The bar's current rating is sent as it is, and that includes 0, since isValid checks
            // only the comment.
            reviewInput.setRate(rating_bar.getRating());
            reviewInput.setPackage_id(Long.parseLong(package_id));

            Presenter.getInstance(context).executeSendReview(reviewInput, new AddFeedView() {
                @Override
                public void onSuccess() {
                    showMsg(view,"Review sent successfully");
                    view.findViewById(R.id.submit).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.loading_progress).setVisibility(View.GONE);
                }

                @Override
                public void onFailure() {
                    view.findViewById(R.id.submit).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.loading_progress).setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * Passes when the comment has at least one character, and whitespace-only text counts because
     * isEmpty checks only length. Empty text sets an error on the comment field and returns false.
     */
    private boolean isValid() {
        if (comment.getText().toString().isEmpty()) {
            comment.setError("Description");
            return false;
        } else if (comment.getText().toString().isEmpty()) {
            comment.setError("Title");
            return false;
        }
        return true;
    }

}
