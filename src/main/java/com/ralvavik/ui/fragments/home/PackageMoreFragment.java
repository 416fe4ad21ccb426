package com.ralvavik.ui.fragments.home;

import androidx.fragment.app.Fragment;

/**
 * This class defines no onCreateView and no layout id, so the default Fragment behaviour supplies
 * no view.
 */
public class PackageMoreFragment extends Fragment {

    public PackageMoreFragment() {
        // Required empty public constructor
    }
}
