/*
 * Loads the user's quiz history and shows it as a score list. onViewCreated hands the root view to
 * setup, which caches the three status panels, shows only the loading panel and requests the
 * quizzes through the Presenter. The callback then shows either the filled list, the empty panel
 * or the no-connection panel.
 */
package com.ralvavik.ui.fragments.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralvavik.R;
import com.ralvavik.network.interfaces.MyQuizesView;
import com.ralvavik.network.models.MyQuizModel;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.adapters.ScoreHistoryAdapter;
import com.ralvavik.utilities.base.BaseFragment;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ExamAnalyticsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ExamAnalyticsFragment extends BaseFragment {
    /**
     * The root view is kept so the asynchronous callbacks can still find the recycler after setup
     * returns.
     */
    private View view;

    private Context context;
    /**
     * Status panels. Each callback branch below leaves exactly one of them, or the list, visible.
     */
    private ViewGroup no_internet, no_items, loading;

    public ExamAnalyticsFragment() {
        // Required empty public constructor
    }

    /**
     * No arguments are needed, because the data comes from the server call in setup.
     */
    public static ExamAnalyticsFragment newInstance() {
        return new ExamAnalyticsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_exam_analytics, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setup(view);
    }

    /**
     * Called from onViewCreated, so the view and context exist before the request starts. The
     * recycler starts hidden and stays hidden unless the response holds at least one quiz.
     */
    @Override
    public void setup(View rootView) {
        context = getContext();
        view = rootView;
        no_internet = view.findViewById(R.id.no_internet);
        no_items = view.findViewById(R.id.no_items);
        loading = view.findViewById(R.id.loading);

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

                    RecyclerView recyclerView = view.findViewById(R.id.recycler);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    // The adapter is created empty, then given the list through its public models
                    // field and told to redraw.
                    ScoreHistoryAdapter adapter = new ScoreHistoryAdapter(context, "", "");
                    recyclerView.setAdapter(adapter);
                    adapter.models = models;
                    adapter.notifyDataSetChanged();
                } else {
                    no_internet.setVisibility(View.GONE);
                    no_items.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFailure() {
                // On failure a message is shown and the no-connection panel replaces the loading
                // one, while the recycler stays hidden.
                showMsg(view, "Check network connection");
                no_internet.setVisibility(View.VISIBLE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            }
        });
    }


}
