/*
 * Loads study-material groups over the network and shows them as a single-column list inside the
 * layout R.layout.fragment_faq. onCreateView only inflates the layout. onViewCreated finds the
 * panels, shows the loading one and asks the Presenter for MaterialOuterModel groups; the callback
 * then swaps in the list, the empty-state panel or the no-internet panel.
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
import com.ralvavik.network.interfaces.StudyMaterialsView;
import com.ralvavik.network.models.MaterialOuterModel;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.adapters.StudyMaterialAdapter;

import java.util.ArrayList;

public class StudyMaterialsFragment extends Fragment {

    private Context context;
    private ViewGroup no_items, no_internet, loading;
    private View view;

    /**
     * Takes no arguments; the fragment reads none.
     */
    public static StudyMaterialsFragment newInstance() {
        return new StudyMaterialsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view lookups in onViewCreated run against this layout, so it must contain recycler,
        // no_items, no_internet and loading, or setVisibility throws on null.
        return inflater.inflate(R.layout.fragment_faq, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        this.view = view;

        no_internet = view.findViewById(R.id.no_internet);
        no_items = view.findViewById(R.id.no_items);
        loading = view.findViewById(R.id.loading);

        // Start state: only the loading panel is visible.
        no_internet.setVisibility(View.GONE);
        no_items.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        view.findViewById(R.id.recycler).setVisibility(View.GONE);

        Presenter.getInstance(context).executeGetStudyMaterial(new StudyMaterialsView() {
            @Override
            public void onSuccess(ArrayList<MaterialOuterModel> list) {
                no_internet.setVisibility(View.GONE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);

                // A StaggeredGridLayoutManager with one span lays the groups out as a plain
                // vertical list; the adapter receives the list through its constructor.
                if(list.size()!=0) {
                    /////// Set Recycler View ////////
                    RecyclerView rv = view.findViewById(R.id.recycler);
                    rv.setVisibility(View.VISIBLE);
                    rv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    StudyMaterialAdapter adapter = new StudyMaterialAdapter(context, list);
                    rv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    // An empty but successful result shows the no-items panel instead of the list.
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

    }
}
