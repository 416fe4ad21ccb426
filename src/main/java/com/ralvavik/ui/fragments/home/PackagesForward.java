/*
 * Displays the fragment_packages_forward layout with no arguments, listeners or requests;
 * onCreateView only inflates it, without attaching it to the container.
 */
package com.ralvavik.ui.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralvavik.R;

public class PackagesForward extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_packages_forward, container, false);
    }
}
