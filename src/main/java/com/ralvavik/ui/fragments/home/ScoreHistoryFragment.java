/*
 * Lists the user's past quiz results. The view starts in a loading state while the Presenter
 * fetches MyQuizModel records, and its callback then switches the screen to the list, an
 * empty-state panel or a no-internet panel.
 */
package com.ralvavik.ui.fragments.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralvavik.R;
import com.ralvavik.network.interfaces.MyQuizesView;
import com.ralvavik.network.models.MyQuizModel;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.adapters.ScoreHistoryAdapter;

import java.util.ArrayList;

public class ScoreHistoryFragment extends Fragment {
    private Context context;
    private ViewGroup no_items, no_internet, loading;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_score_history, container, false);
        context = getContext();

        no_internet = view.findViewById(R.id.no_internet);
        no_items = view.findViewById(R.id.no_items);
        loading = view.findViewById(R.id.loading);

        // Only the loading panel shows until a callback arrives; each callback then hides it.
        no_internet.setVisibility(View.GONE);
        no_items.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        view.findViewById(R.id.recycler).setVisibility(View.GONE);

        // The anonymous callback captures view and the panel fields, so it writes to this
        // fragment's views whenever the request finishes.
        Presenter.getInstance(context).executeGetMyQuizes(new MyQuizesView() {
            @Override
            public void onSuccess(ArrayList<MyQuizModel> myQuizModels) {
                no_internet.setVisibility(View.GONE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);

                // A new adapter is built for each successful result. Its models field is assigned
                // directly, so notifyDataSetChanged is what makes the list draw the records.
                if(myQuizModels.size()!=0) {
                    RecyclerView rv = view.findViewById(R.id.recycler);
                    rv.setVisibility(View.VISIBLE);
                    rv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    ScoreHistoryAdapter adapter = new ScoreHistoryAdapter(context);
                    rv.setAdapter(adapter);
                    adapter.models = myQuizModels;
                    adapter.notifyDataSetChanged();
                }
                else //list is empty
                {
                    // An empty result is not a failure: the no-items panel shows, and the recycler
                    // stays hidden from the initial state.
                    no_internet.setVisibility(View.GONE);
                    no_items.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                // onFailure carries no detail, so every failure shows the no-internet panel.
                no_internet.setVisibility(View.VISIBLE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            }
        });

        return view;
    }
}
