/*
 * Shows a quiz result. It reads the score and question-count strings from the arguments, displays
 * the score, and shows a green pass message or a red fail message by comparing the score with 75.
 * The review button adds a ReviewFragment with an empty argument bundle to the same container.
 */
package com.ralvavik.ui.fragments.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.R;

public class QuizSubmitFragment extends Fragment implements View.OnClickListener {
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    View view;
    String score_value;
    String q_number_value;
    Context context;
    TextView advice, failed_or_success, score;

    public QuizSubmitFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_quiz_submit, container, false);
        context = getContext();
        // Arguments are required. "score" must hold a whole number: "75" passes, "74" fails, and
        // null or "75.5" makes parseInt throw.
        Bundle bundle = getArguments();
        score_value = bundle.getString("score");
        q_number_value = bundle.getString("q_number");
        score = view.findViewById(R.id.score);
        score.setText(score_value);

        recyclerView = view.findViewById(R.id.outline_recycler_view);
        // Lays out items vertically, top to bottom, not reversed.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);


        // A score of 75 or more counts as a pass
        int score_num = Integer.parseInt(score_value);
        failed_or_success = view.findViewById(R.id.failed_or_success);
        advice = view.findViewById(R.id.advice);
        if (score_num >= 75) {
            failed_or_success.setText("You Success!");
            failed_or_success.setTextColor(getActivity().getResources().getColor(R.color.darkGreen));
            advice.setText("Good Luck!");
            advice.setTextColor(getActivity().getResources().getColor(R.color.darkGreen));
        } else {
            failed_or_success.setText("Sorry You Failed!");
            failed_or_success.setTextColor(getActivity().getResources().getColor(R.color.darkRed));
            advice.setText("Need Improvement");
            advice.setTextColor(getActivity().getResources().getColor(R.color.darkRed));
        }


        view.findViewById(R.id.review).setOnClickListener(this);

        return view;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.review) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);


            Fragment reviewFragment = new ReviewFragment();
            Bundle bundle = new Bundle();

            reviewFragment.setArguments(bundle);
            // add puts ReviewFragment on top while this fragment's view stays in the container. No
            // back stack entry is recorded.
            transaction.add(R.id.container,
                    reviewFragment);
            transaction.commit();
        }
    }
}
