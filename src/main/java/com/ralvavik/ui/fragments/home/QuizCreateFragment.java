/*
 * Lets the user pick a free quiz and start it. onCreateView shows a loading dialog the user cannot
 * dismiss, makes the disabled question-count spinner follow the type spinner's position, and calls
 * loadFreeQuizInfo. That method fills three parallel lists of names, question counts and ids from
 * the Presenter's response, binds the first two to the spinners and closes the dialog. On failure
 * the dialog shows an error and a reload button that retries. Starting the quiz builds a URL from
 * the id at the selected position and swaps in QuizTimeLineFreeFragment.
 */
package com.ralvavik.ui.fragments.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvavik.R;
import com.ralvavik.network.interfaces.FreeQuizView;
import com.ralvavik.network.models.FreeQuizModel;
import com.ralvavik.network.models.FreeQuizModelResponse;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.fragments.exam_premium.QuizTimeLineFreeFragment;
import com.ralvavik.utilities.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class QuizCreateFragment extends BaseFragment implements View.OnClickListener {
    View view;
    Context context;
    private Spinner question_type_spinner;
    private Spinner question_number_spinner;
    TextView reload, error_load;
    private Dialog load_dialog;
    ProgressBar progress;
    /**
     * The three lists are parallel: index i of each list belongs to the same quiz. That is why a
     * spinner position can pick an id.
     */
    private List<String> types, numbers, ids;

    public QuizCreateFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_quiz_create, container, false);
        context = getContext();


        load_dialog = new Dialog(context);
        load_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        load_dialog.setContentView(R.layout.dialog_loading);
        // Because the dialog cannot be cancelled, it closes only when onSuccess or onDestroyView
        // dismisses it.
        load_dialog.setCancelable(false);
        // The dialog gets a transparent window, full width, content height, vertical centring and
        // the PopupAnimation style.
        load_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        load_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        load_dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        load_dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;


        reload = load_dialog.findViewById(R.id.reload);
        progress = load_dialog.findViewById(R.id.progress);
        error_load = load_dialog.findViewById(R.id.error);


        // Retry keeps the dialog open. It brings back the progress bar, hides the error and loads
        // again.
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress.setVisibility(View.VISIBLE);
                error_load.setVisibility(View.GONE);
                loadFreeQuizInfo();

            }
        });
        load_dialog.show();

        question_type_spinner = view.findViewById(R.id.question_type_spinner);
        // Keep the question number spinner on the same position as the chosen type
        question_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // This can refer to question_number_spinner before that field is assigned below,
                // because it only runs once items exist. Items only come from the adapter set in
                // onSuccess, which follows the assignment.
                question_number_spinner.setSelection(question_type_spinner.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                question_number_spinner.setSelection(question_type_spinner.getSelectedItemPosition());
            }
        });
        question_number_spinner = view.findViewById(R.id.question_number_spinner);
        // The user cannot change this spinner directly. It only mirrors the type spinner's
        // position.
        question_number_spinner.setEnabled(false);
        view.findViewById(R.id.start_quiz).setOnClickListener(this);

        loadFreeQuizInfo();
        return view;
    }


    @Override
    public void setup(View view) {

    }

    // The dialog belongs to this view, and a new view shows its own, so it closes with the view.
    @Override
    public void onDestroyView() {
        load_dialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.start_quiz) {
            try {
                // The number spinner's position matches the type spinner's, so it indexes ids.
                // Before a successful load the spinner is empty and reports position -1.
                // ids.get(-1) then throws, and the click is ignored.
                String url = "https://quiz.example/api/freequiz/" + ids.get(question_number_spinner.getSelectedItemPosition());
                swapFragmentHome(context, QuizTimeLineFreeFragment.newInstance(false, false, url, "", "", "", "", ""));
            } catch (IndexOutOfBoundsException e) {
                return;
            }
        }
    }


    private void loadFreeQuizInfo() {
        // Fresh lists on each call keep a retry from appending to entries from an earlier attempt.
        // They also leave ids empty until onSuccess runs.
        ids = new ArrayList<>();
        types = new ArrayList<>();
        numbers = new ArrayList<>();
        Presenter.getInstance(context).executeFreeQuizInfo(new FreeQuizView() {
            @Override
            public void onSuccess(FreeQuizModelResponse responses) {
                for (FreeQuizModel model : responses.getData()) {
                    numbers.add(String.valueOf(model.getQuestion_number()));
                    types.add(model.getName());
                    ids.add(String.valueOf(model.getId()));
                }
                ArrayAdapter<String> typesAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, types);
                ArrayAdapter<String> numbersAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, numbers);
                question_type_spinner.setAdapter(typesAdapter);
                question_number_spinner.setAdapter(numbersAdapter);
                // The dialog is closed only here, once both spinners have their data.
                load_dialog.dismiss();
            }

            @Override
            public void onFailure() {
                // On failure the dialog stays open, showing the error text and the reload button
                // instead of the progress bar.
                progress.setVisibility(View.GONE);
                error_load.setText("Check Internet Connection!");
                error_load.setVisibility(View.VISIBLE);
            }
        });
    }


}
