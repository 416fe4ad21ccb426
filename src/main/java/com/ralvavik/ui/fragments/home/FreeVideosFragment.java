/*
 * Fetches the free videos through the Presenter and lists them in a single column. onViewCreated
 * calls setup, which binds the three status panels and calls getFreeVideos. That method shows the
 * spinner, hides the recycler and calls executeFreeVideos. A non-empty result fills a
 * FreeVideosAdapter, an empty one shows no_items, and a failure shows no_internet and enables the
 * search view.
 */
package com.ralvavik.ui.fragments.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralvavik.R;
import com.ralvavik.network.interfaces.FreeVideosView;
import com.ralvavik.network.models.VideoModel;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.adapters.FreeVideosAdapter;
import com.ralvavik.utilities.base.BaseFragment;

import java.util.ArrayList;

public class FreeVideosFragment extends BaseFragment {

    private View view;
    private Context context;
    private ViewGroup no_internet;
    private ViewGroup no_items;
    private ViewGroup loading;

    public FreeVideosFragment() {
        // Required empty public constructor
    }

    public static FreeVideosFragment newInstance() {
        return new FreeVideosFragment();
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
        return inflater.inflate(R.layout.fragment_free_videos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setup(view);
    }

    @Override
    public void setup(View view) {
        // The hosting activity serves as the context for both the Presenter and the adapter.
        this.context = getActivity();

        this.view=view;

        no_internet = view.findViewById(R.id.no_internet);
        no_items = view.findViewById(R.id.no_items);
        loading = view.findViewById(R.id.loading);
        getFreeVideos();
    }
    /**
     * All panels are reset first, so every call starts from the loading state with the recycler
     * hidden.
     */
    private void getFreeVideos(){
        no_internet.setVisibility(View.GONE);
        no_items.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        view.findViewById(R.id.recycler).setVisibility(View.GONE);
        Presenter.getInstance(context).executeFreeVideos(new FreeVideosView() {
            @Override
            public void onSuccess(ArrayList<VideoModel> models) {
                no_internet.setVisibility(View.GONE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                // An empty list goes to the no_items branch, and the recycler stays hidden from
                // the reset above.
                if (models.size()!=0) {
                    RecyclerView recycler = view.findViewById(R.id.recycler);
                    recycler.setVisibility(View.VISIBLE);
                    recycler.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL));
                    FreeVideosAdapter adapter = new FreeVideosAdapter(context);
                    recycler.setAdapter(adapter);
                    // The list is assigned to the adapter's models field after setAdapter, and
                    // notifyDataSetChanged then makes the recycler bind it.
                    adapter.models=models;
                    adapter.notifyDataSetChanged();
                }else {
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
                // Only the failure path enables the search view, and the success path leaves it as
                // it is.
                view.findViewById(R.id.search).setEnabled(true);
            }
        });
    }
}
