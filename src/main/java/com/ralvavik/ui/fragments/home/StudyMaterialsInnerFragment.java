/*
 * Shows the materials inside one study-material group without any network call. The group arrives
 * as a JSON string in the fragment arguments, and Gson turns it back into a MaterialOuterModel in
 * onViewCreated. Its inner list feeds a single-column RecyclerView, or the no-items panel shows
 * when the list is empty.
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

import com.google.gson.Gson;
import com.ralvavik.R;
import com.ralvavik.network.models.MaterialInnerModel;
import com.ralvavik.network.models.MaterialOuterModel;
import com.ralvavik.ui.adapters.StudyMaterialInnerAdapter;

import java.util.ArrayList;

public class StudyMaterialsInnerFragment extends Fragment {
    private Context context;
    private ViewGroup no_items, no_internet, loading;
    /**
     * Bundle key under which newInstance stores the JSON and both lifecycle methods read it back.
     */
    private static final String ARG_MATERIAL_JSON = "param0";
    /**
     * Starts as "" so the field has a value when the fragment has no arguments.
     */
    private String content = "";
    private View view;

    /**
     * materialJson is the JSON of a single MaterialOuterModel.
     */
    public static StudyMaterialsInnerFragment newInstance(String materialJson) {
        StudyMaterialsInnerFragment fragment = new StudyMaterialsInnerFragment();
        Bundle args = new Bundle();
        // Kept in the arguments Bundle, the JSON is restored with the fragment when Android
        // recreates it.
        args.putString(ARG_MATERIAL_JSON, materialJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            content = getArguments().getString(ARG_MATERIAL_JSON);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_material_inner, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        this.view = view;


        if (getArguments() != null) {
            content = getArguments().getString(ARG_MATERIAL_JSON);
        }
        Gson gson = new Gson();
        MaterialOuterModel model = new MaterialOuterModel();
        ArrayList<MaterialInnerModel> materialInnerModels = new ArrayList<>();

        // Gson returns null for null or empty input, so model becomes null and getMaterials
        // throws. That, or malformed JSON, is caught and leaves the empty list created above in
        // place, which leads to the no-items panel.
        try {
            model = gson.fromJson(content, MaterialOuterModel.class);
            materialInnerModels = model.getMaterials();
        }catch (Exception e) {

        }


        no_internet = view.findViewById(R.id.no_internet);
        no_items = view.findViewById(R.id.no_items);
        loading = view.findViewById(R.id.loading);

        // No request is made, so the loading panel is shown and at once hidden again below; the
        // outcome is decided synchronously.
        no_internet.setVisibility(View.GONE);
        no_items.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        view.findViewById(R.id.recycler).setVisibility(View.GONE);

        no_internet.setVisibility(View.GONE);
        no_items.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);

        // A non-empty list replaces the placeholders with a one-span vertical
        // StaggeredGridLayoutManager; the adapter takes the list and then the context.
        if(materialInnerModels.size()!=0) {
            /////// Set Recycler View ////////
            RecyclerView rv = view.findViewById(R.id.recycler);
            rv.setVisibility(View.VISIBLE);
            rv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            StudyMaterialInnerAdapter adapter = new StudyMaterialInnerAdapter(materialInnerModels, context);
            rv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        else
        {
            // An empty list, whether it came from the JSON or from a parse failure, shows the
            // no-items panel.
            no_internet.setVisibility(View.GONE);
            no_items.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
        }
    }
}
