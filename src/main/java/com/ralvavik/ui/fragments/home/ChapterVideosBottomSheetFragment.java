/*
 * Shows a bottom sheet listing the videos of one chapter of a course package. The factory packs an
 * index, two JSON strings and an ownership flag into the fragment arguments, and onCreate and
 * onViewCreated each read them back and turn the strings into PackageSubModel and PackageOwnModel
 * with Gson. onViewCreated then hands the index, both models, the flag and the fragment itself to
 * CourseChapterVideosAdapter, which fills a one-column vertical grid.
 */
package com.ralvavik.ui.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.ralvavik.R;
import com.ralvavik.network.models.PackageOwnModel;
import com.ralvavik.network.models.PackageSubModel;
import com.ralvavik.ui.adapters.CourseChapterVideosAdapter;

public class ChapterVideosBottomSheetFragment extends BottomSheetDialogFragment {

    private static final String ARG_PACKAGE_INDEX = "ARG_PARAMPackageIndex";
    private static final String ARG_PACKAGE_SUB = "param0";
    private static final String ARG_PACKAGE_OWN = "paramPackage";
    private static final String ARG_IS_OWN = "ARG_PARAM_ISOWN";

    /**
     * Stays -1 only when the fragment has no arguments at all, because Bundle.getInt returns 0 for
     * a missing key.
     */
    private int packageIndex = -1;
    private String packageSubJson = "";
    private String packageOwnJson = "";
    private boolean isOwn = false;
    private PackageSubModel packageSubModel;
    private PackageOwnModel packageOwnModel;

    /**
     * The values go into the arguments bundle, which Android restores when it recreates the
     * fragment. packageSub and packageOwn are expected to be JSON for PackageSubModel and
     * PackageOwnModel.
     */
    public static ChapterVideosBottomSheetFragment newInstance(int index, String packageSub, String packageOwn, boolean isOwn) {
        ChapterVideosBottomSheetFragment fragment = new ChapterVideosBottomSheetFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PACKAGE_INDEX, index);
        args.putString(ARG_PACKAGE_SUB, packageSub);
        args.putString(ARG_PACKAGE_OWN, packageOwn);
        args.putBoolean(ARG_IS_OWN, isOwn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            packageIndex = getArguments().getInt(ARG_PACKAGE_INDEX);
            packageSubJson = getArguments().getString(ARG_PACKAGE_SUB);
            packageOwnJson = getArguments().getString(ARG_PACKAGE_OWN);
            isOwn = getArguments().getBoolean(ARG_IS_OWN);
            // Gson returns null for a null string, so a missing argument leaves that model null
            // rather than throwing here.
            packageSubModel = new Gson().fromJson(packageSubJson, PackageSubModel.class);
            packageOwnModel = new Gson().fromJson(packageOwnJson, PackageOwnModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_chapter_videos_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Parses the arguments a second time, so the adapter receives these newly built model
        // objects rather than the ones made in onCreate.
        if (getArguments() != null) {
            packageIndex = getArguments().getInt(ARG_PACKAGE_INDEX);
            packageSubJson = getArguments().getString(ARG_PACKAGE_SUB);
            packageOwnJson = getArguments().getString(ARG_PACKAGE_OWN);
            isOwn = getArguments().getBoolean(ARG_IS_OWN);
            packageSubModel = new Gson().fromJson(packageSubJson, PackageSubModel.class);
            packageOwnModel = new Gson().fromJson(packageOwnJson, PackageOwnModel.class);
        }


        RecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setVisibility(View.VISIBLE);
        // A staggered grid with a single span lays the items out as a plain vertical list.
        recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // The fragment itself is passed in, giving the adapter a reference back to this sheet.
        CourseChapterVideosAdapter adapter = new CourseChapterVideosAdapter(getContext(), packageIndex, packageSubModel, packageOwnModel, this);
        adapter.setOwn(isOwn);
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
