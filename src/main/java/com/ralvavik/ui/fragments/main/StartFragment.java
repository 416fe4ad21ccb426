package com.ralvavik.ui.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralvavik.R;

/**
 * Entry screen when no one is logged in. It offers log in, sign up and the web portal; each
 * replaces MainActivity's R.id.container, and each of those screens returns here the same way.
 */
public class StartFragment extends Fragment implements View.OnClickListener {

    //    Layouts
    private View view;

    public StartFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_start, container, false);
        init();
        return view;
    }

    private void init() {
        view.findViewById(R.id.log_in).setOnClickListener(this);
        view.findViewById(R.id.sign_up).setOnClickListener(this);
        view.findViewById(R.id.web_portal).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.log_in:
                openFragment(new LogInFragment());
                break;

            case R.id.sign_up:
                openFragment(new SignUpFragment());
                break;

            case R.id.web_portal:
                openFragment(new WepViewFragment());
                break;
        }
    }

    /**
     * Replaces the screen without a back stack entry, as the opened screens do when they come
     * back here.
     */
    private void openFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }
}
