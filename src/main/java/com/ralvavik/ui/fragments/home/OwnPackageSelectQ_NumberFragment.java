/*
 * Lets the user choose how many questions to take from one topic, then starts the quiz.
 * newInstance packs the base url, the question count and the package and topic names into the
 * arguments, and onCreate reads them back. onViewCreated fills a spinner with the counts 1 to
 * QuestionsNumber. Tapping start appends the chosen count to the url and replaces the container
 * with QuizTimeLineFragment, adding the change to the back stack.
 */
package com.ralvavik.ui.fragments.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralvavik.R;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.exam_premium.QuizTimeLineFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link OwnPackageSelectQ_NumberFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OwnPackageSelectQ_NumberFragment extends Fragment implements View.OnClickListener {

    /**
     * ARG_QUESTIONS_NUMBER holds the number of questions available, and ARG_URL holds the base
     * url.
     */
    private static final String ARG_QUESTIONS_NUMBER = "param1";
    private static final String ARG_URL = "param2";

    /**
     * Upper bound of the spinner choices; 0 leaves the spinner empty.
     */
    private int QuestionsNumber;
    private List<String> numbers;
    private Spinner question_number_spinner;
    private String url;
    private View view;
    private Context context;
    /**
     * Because these fields are static, every instance sees the names read by the most recent
     * onCreate.
     */
    private static String package_name, topic_name;
    private static final String ARG_PACKAGE_NAME = "ARG_PACKAGE_NAME";
    private static final String ARG_TOPIC_NAME = "ARG_TOPIC_NAME";

    public OwnPackageSelectQ_NumberFragment() {
        // Required empty public constructor
    }


    public static OwnPackageSelectQ_NumberFragment newInstance(String url, int QuestionsNumber, String packageName, String topicName) {
        OwnPackageSelectQ_NumberFragment fragment = new OwnPackageSelectQ_NumberFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_QUESTIONS_NUMBER, QuestionsNumber);
        args.putString(ARG_URL, url);
        args.putString(ARG_PACKAGE_NAME, packageName);
        args.putString(ARG_TOPIC_NAME, topicName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            QuestionsNumber = getArguments().getInt(ARG_QUESTIONS_NUMBER);
            url = getArguments().getString(ARG_URL);
            package_name = getArguments().getString(ARG_PACKAGE_NAME);
            topic_name = getArguments().getString(ARG_TOPIC_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_own_package_select_q__number, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets url to the base from the arguments, because onClick appends to url; for a base
        // "b", picking 5 makes "b/5", and a rebuilt view starts from "b" again instead of "b/5/…".
        if (getArguments() != null) {
            QuestionsNumber = getArguments().getInt(ARG_QUESTIONS_NUMBER);
            url = getArguments().getString(ARG_URL);
        }
        context = getContext();
        this.view = view;

        numbers = new ArrayList<>();
        // Choices are the strings "1" to QuestionsNumber; with 3 they are "1", "2", "3".
        for (int i = 1; i <= QuestionsNumber; i++) numbers.add("" + i);

        question_number_spinner = view.findViewById(R.id.question_number_spinner);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,  numbers);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        question_number_spinner.setAdapter(dataAdapter);

        view.findViewById(R.id.start_quiz).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_quiz:
                // A topic with no questions offers no count, so there is no quiz to start.
                if (question_number_spinner.getSelectedItem() == null) break;
                // The chosen count becomes the last url segment, e.g. base "b" and choice "10"
                // give "b/10".
                url = url + "/" + question_number_spinner.getSelectedItem().toString();
                // The topic name fills four of the arguments and the package name one.
                replaceFragment(QuizTimeLineFragment.newInstance(true, false, url, topic_name,topic_name,topic_name, package_name, topic_name));
                Log.i("OwnPackageSelect", ""+ url);
                break;
        }
    }

    private void replaceFragment(Fragment targetFragment) {
        // The host must be HomeActivity, or the cast throws ClassCastException.
        FragmentManager fm = ((HomeActivity) context).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.container, targetFragment);
        // Adding to the back stack lets Back return to this count picker.
        fragmentTransaction.addToBackStack(targetFragment.getTag());
        fragmentTransaction.commit();

    }
}
