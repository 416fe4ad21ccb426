/*
 * Loads one exam attempt from a URL and shows every question for review. newInstance stores the
 * URL, two flags and package and topic details in the arguments, and onCreate copies them back
 * into fields. onCreateView inflates the layout, shows the loading panel and requests the exam
 * timeline. On success, each question gets an option number matched from the saved answer, and its
 * texts get whitespace cleanup before ExamReviewAdapter displays them.
 */
package com.ralvavik.ui.fragments.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralvavik.R;
import com.ralvavik.network.interfaces.LoadExamTimelineView;
import com.ralvavik.network.models.ExamQuestionModel;
import com.ralvavik.network.models.ExamTimelineModel;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.adapters.ExamReviewAdapter;
import com.ralvavik.utilities.base.BaseFragment;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ExamReviewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ExamReviewFragment extends BaseFragment {
    private static final String ARG_URL = "param1";
    private String url;

    private View view;
    private ArrayList<ExamQuestionModel> questionModels;
    private Context context;
    private ViewGroup no_internet, no_items, loading;
    private boolean premuim = false, review = false;
    private ExamTimelineModel examTimelineModel;

    public ExamReviewFragment() {
        // Required empty public constructor
    }

    /**
     * The topic, package and name strings go under their ARG_ keys, and the flags go under
     * "premuim" and "review". onCreate reads the same keys back.
     */
    public static ExamReviewFragment newInstance(boolean premuim, boolean review, String url, String topic_id, String topic_type, String package_id, String package_name, String topic_name) {
        ExamReviewFragment fragment = new ExamReviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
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
     * These fields are static, so every instance shares the values. Each onCreate overwrites them
     * with its own arguments, and the fragment created last wins.
     */
    private static String package_name;
    private static String package_id;
    private static String topic_id;
    private static String topic_type;
    private static String topic_name;
    private static final String ARG_PACKAGE_NAME = "ARG_PACKAGE_NAME";
    private static final String ARG_PACKAGE_ID = "ARG_PACKAGE_ID";
    private static final String ARG_TOPIC_ID = "ARG_TOPIC_ID";
    private static final String ARG_PART_ID = "ARG_PART_ID";
    private static final String ARG_TOPIC_TYPE = "ARG_TOPIC_TYPE";
    private static final String ARG_TOPIC_NAME = "ARG_TOPIC_NAME";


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

            url = getArguments().getString(ARG_URL);
        }
    }

    /**
     * The request starts here rather than in setup, so the view, the panels and the context are
     * assigned before the callback can run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_exam_review, container, false);
        context = getContext();

        no_internet = view.findViewById(R.id.no_internet);
        no_items = view.findViewById(R.id.no_items);
        loading = view.findViewById(R.id.loading);

        no_internet.setVisibility(View.GONE);
        no_items.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        view.findViewById(R.id.recycler).setVisibility(View.GONE);
        Log.i("GetExamTimeline", "" + url);
        // url comes only from the arguments. If none were set it is null, and the log above prints
        // "null".
        Presenter.getInstance(context).executeGetExamTimeline(url, new LoadExamTimelineView() {

            @Override
            public void onSuccess(ExamTimelineModel model) {
                questionModels = model.getQuestions();
                examTimelineModel = model;
                for (ExamQuestionModel examQuestionModel : questionModels) {
                    // Option numbers are 1-based: a saved answer that equals answers 0 to 3 gives
                    // 1 to 4, and -1 means it matched none. Example: with answers [A, B, C, D] and
                    // saved answer "C", the result is 3. Each question needs at least four answers
                    // and a non-null saved answer, or these checks throw. Matching uses the
                    // strings as received, before the whitespace cleanup below.
                    examQuestionModel.setSelected(-1);
                    if (examQuestionModel.getUser_saved_answer().equals(examQuestionModel.getAnswers().get(0))) {
                        examQuestionModel.setSelected(1);
                    } else if (examQuestionModel.getUser_saved_answer().equals(examQuestionModel.getAnswers().get(1))) {
                        examQuestionModel.setSelected(2);
                    } else if (examQuestionModel.getUser_saved_answer().equals(examQuestionModel.getAnswers().get(2))) {
                        examQuestionModel.setSelected(3);
                    } else if (examQuestionModel.getUser_saved_answer().equals(examQuestionModel.getAnswers().get(3))) {
                        examQuestionModel.setSelected(4);
                    }

                    // The first replacement turns every newline into a space; the " +" pass below
                    // then collapses runs of spaces into one.
                    examQuestionModel.setTitle(examQuestionModel.getTitle().replaceAll("\n", " "));
                    examQuestionModel.setTitle(examQuestionModel.getTitle().replaceAll("\n ", " "));
                    examQuestionModel.setTitle(examQuestionModel.getTitle().replaceAll(" \n", " "));
                    examQuestionModel.setTitle(examQuestionModel.getTitle().replaceAll(" \n ", " "));

                    examQuestionModel.setTitle(examQuestionModel.getTitle().replaceAll(" +", " "));

                    StringBuilder stringBuilder = new StringBuilder(examQuestionModel.getTitle().replaceAll(" \n ", " ").trim());
                    // Splits the trimmed title on newlines. After the replacements above, this
                    // gives a single line.
                    String lines[] = stringBuilder.toString().split("\n");
                    for (int i = 0; i < lines.length; i++) {
                        lines[i] = lines[i].trim();
                        stringBuilder.append(lines[i].trim());
                        stringBuilder.append(" ");
                    }

                    // Rebuilds the title from the trimmed lines, each followed by one space.
                    // Example: "Which  is\n right?" becomes "Which  is  right?", then "Which is
                    // right?", and ends as "Which is right? " with one trailing space.
                    StringBuilder titleBuilder = new StringBuilder();
                    for (String line : lines) {
                        line = line.trim();
                        titleBuilder.append(line);
                        titleBuilder.append(" ");
                    }
                    examQuestionModel.setTitle(titleBuilder.toString());

                    // Collapses repeated spaces in the remaining texts, including each of the four
                    // options, so their spacing matches the cleaned title.
                    examQuestionModel.setCorrect_answer(examQuestionModel.getCorrect_answer().replaceAll(" +", " "));
                    examQuestionModel.setFeedback(examQuestionModel.getFeedback().replaceAll(" +", " "));
                    examQuestionModel.setUser_saved_answer(examQuestionModel.getUser_saved_answer().replaceAll(" +", " "));
                    examQuestionModel.getAnswers().set(0, examQuestionModel.getAnswers().get(0).replaceAll(" +", " "));
                    examQuestionModel.getAnswers().set(1, examQuestionModel.getAnswers().get(1).replaceAll(" +", " "));
                    examQuestionModel.getAnswers().set(2, examQuestionModel.getAnswers().get(2).replaceAll(" +", " "));
                    examQuestionModel.getAnswers().set(3, examQuestionModel.getAnswers().get(3).replaceAll(" +", " "));


                }

                no_internet.setVisibility(View.GONE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                // An empty question list shows the no-items panel instead of the recycler.
                if (model.getQuestions().size() != 0) {
                    RecyclerView recyclerView = view.findViewById(R.id.recycler);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    ExamReviewAdapter adapter = new ExamReviewAdapter(context, model.getQuestions());
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    no_internet.setVisibility(View.GONE);
                    no_items.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }
                // endLoading is reached only on the success path.
                endLoading(context);
            }

            @Override
            public void onFailure() {
                // On failure the no-connection panel is shown and the recycler stays hidden.
                no_internet.setVisibility(View.VISIBLE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            }
        });
        return view;
    }

    /**
     * Overrides BaseFragment's setup with no action, because all view work happens in
     * onCreateView.
     */
    @Override
    public void setup(View view) {

    }
}
