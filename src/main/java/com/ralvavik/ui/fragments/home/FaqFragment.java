/*
 * Fetches the FAQ list through the shared Presenter and shows it in a single-column list.
 * onViewCreated first puts the screen into its loading state: the spinner is visible, and the
 * recycler and both message panels are hidden. It then calls executeGetFaq. The callback hides the
 * spinner and shows one outcome: the recycler with a FaqAdapter for a non-empty list, the no_items
 * panel for an empty list, or the no_internet panel on failure.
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
import com.ralvavik.network.interfaces.LoadFaqView;
import com.ralvavik.network.models.FacModel;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.adapters.FaqAdapter;

import java.util.ArrayList;

public class FaqFragment extends Fragment {
    private Context context;
    private ViewGroup no_internet;
    private ViewGroup no_items;
    private View view;
    private ViewGroup loading;

    public FaqFragment() {
        // Required empty public constructor
    }

    public static FaqFragment newInstance() {
        return new FaqFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_faq, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The context is read here, after the view exists, and is passed to Presenter.getInstance.
        this.context = getContext();
        this.view=view;
        no_internet = view.findViewById(R.id.no_internet);
        no_items = view.findViewById(R.id.no_items);
        loading = view.findViewById(R.id.loading);
        // Every panel is reset before the request, so a result left from an earlier view cannot
        // show next to the spinner.
        no_internet.setVisibility(View.GONE);
        no_items.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        view.findViewById(R.id.recycler).setVisibility(View.GONE);
        Presenter.getInstance(context).executeGetFaq(new LoadFaqView() {
            @Override
            public void onSuccess(ArrayList<FacModel> list) {
                no_internet.setVisibility(View.GONE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                // An empty list goes to the no_items branch, and the recycler stays hidden as set
                // before the request.
                if (list.size()!=0) {
                    RecyclerView recycler = view.findViewById(R.id.recycler);
                    recycler.setVisibility(View.VISIBLE);
                    // A span count of 1 with VERTICAL orientation lays the entries out as a plain
                    // one-column list.
                    recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    FaqAdapter adapter = new FaqAdapter(list);
                    recycler.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }else {
                    no_internet.setVisibility(View.GONE);
                    no_items.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                // On failure only the no_internet panel shows, and the recycler stays hidden from
                // before the request.
                no_internet.setVisibility(View.VISIBLE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            }
        });
    }
}
