/*
 * Shows earlier feedback entries and a form for sending new feedback with a title, a description
 * and a star rating. onViewCreated calls setup, which binds the form and status panels. setup then
 * starts a reviews request through the Presenter and wires the submit button to onClick. The
 * reviews callback switches between the loading, no_items and no_internet panels and the
 * recycler_feedback list. The submit path checks the form with isValid, swaps the submit button
 * for a progress indicator while the request runs, and puts the button back on either outcome.
 */
package com.ralvavik.ui.fragments.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralvavik.R;
import com.ralvavik.network.body.FeedbackInput;
import com.ralvavik.network.body.GetReviewsInput;
import com.ralvavik.network.interfaces.AddFeedView;
import com.ralvavik.network.interfaces.LoadFeedbacksView;
import com.ralvavik.network.models.FeedbackModelResponse;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.adapters.FeedbacksAdapter;
import com.ralvavik.utilities.base.BaseFragment;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These are the keys under which newInstance stores its two strings, and onCreate reads them
     * back with the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private EditText comment;
    private RecyclerView recycler_comments;
    private EditText title;
    private RatingBar rating_bar;
    private String mParam1;
    private String mParam2;
    private View view;
    private Context context;
    private ViewGroup no_internet;
    private ViewGroup no_items;
    private ViewGroup loading;

    public FeedbackFragment() {
        // Required empty public constructor
    }

    /**
     * Values go through setArguments, so the framework restores them when it recreates the
     * fragment with the empty constructor.
     */
    public static FeedbackFragment newInstance(String param1, String param2) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are null when the fragment is built with the plain constructor, and then
        // mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    /**
     * This must run after inflation because every lookup uses the given view, and onViewCreated is
     * its caller.
     */
    @Override
    public void setup(View view) {
        this.view = view;
        comment = view.findViewById(R.id.comment);
        title = view.findViewById(R.id.title);
        rating_bar = view.findViewById(R.id.rating_bar);
        recycler_comments = view.findViewById(R.id.recycler);

        context = getContext();
        no_internet = view.findViewById(R.id.no_internet);
        no_items = view.findViewById(R.id.no_items);
        loading = view.findViewById(R.id.loading);
        no_internet.setVisibility(View.GONE);
        no_items.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        // The list stays hidden until the reviews request answers.
        view.findViewById(R.id.recycler_feedback).setVisibility(View.GONE);

        GetReviewsInput getReviewsInput = new GetReviewsInput();

        // A page size of 1000 fetches up to 1000 reviews in one call, and no further pages are
        // requested.
        getReviewsInput.setPer_page(1000L);

        Presenter.getInstance(context).executeFeedbacks(getReviewsInput, new LoadFeedbacksView() {
            @Override
            public void onSuccess(FeedbackModelResponse model) {
                no_internet.setVisibility(View.GONE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                // If getData() is empty, the no_items panel is shown and recycler_feedback stays
                // hidden.
                if (model.getData().size() != 0) {
                    RecyclerView recycler = view.findViewById(R.id.recycler_feedback);
                    recycler.setVisibility(View.VISIBLE);
                    recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    // The adapter is attached before it gets its rows, so notifyDataSetChanged
                    // makes the recycler bind the list passed to setModels.
                    FeedbacksAdapter feedbacksAdapter = new FeedbacksAdapter(context);
                    recycler.setAdapter(feedbacksAdapter);
                    feedbacksAdapter.setModels(model.getData());
                    feedbacksAdapter.notifyDataSetChanged();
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
        });
        // Taps on submit go to onClick, which filters them by view id.
        view.findViewById(R.id.submit).setOnClickListener(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setup(view);
    }

    @Override
    public void onClick(View v) {
        // Because && short-circuits, isValid, and the field errors it sets, runs only for the
        // submit button.
        if (v.getId() == R.id.submit && isValid()) {
            // Hiding submit while the request runs blocks a second send, and both callbacks show
            // it again.
            view.findViewById(R.id.submit).setVisibility(View.GONE);
            view.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);

            FeedbackInput feedbackInput = new FeedbackInput();
            feedbackInput.setTitle(title.getText().toString());
            feedbackInput.setDescription(comment.getText().toString());
            feedbackInput.setRate(rating_bar.getRating());
            Presenter.getInstance(context).executeSendFeedback(feedbackInput, new AddFeedView() {
                @Override
                public void onSuccess() {
                    // After a successful send, title and comment are cleared, but the rating bar
                    // keeps its value.
                    showMsg(view, "Feedback sent successfully");
                    title.setText("");
                    comment.setText("");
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
     * The title is checked before the description, so when both are empty only the title gets an
     * error. Text made only of spaces passes, because isEmpty does not trim.
     */
    private boolean isValid() {
        if (title.getText().toString().isEmpty()) {
            title.setError("Title");
            return false;
        } else if (comment.getText().toString().isEmpty()) {
            comment.setError("Description");
            return false;
        } else
            return true;

    }
}
