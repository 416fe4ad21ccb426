package com.ralvavik.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;

/**
 * HomeActivity's container, shared by the bottom bar's and the activity's fragment managers: the
 * screen opened last is drawn on top whichever manager opened it, and Back closes that screen.
 */
public class HomeNavHostFragment extends NavHostFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after the navigation's own callback, so it is asked first.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager manager = getParentFragmentManager();
                ViewGroup container = (ViewGroup) requireView();
                View top = container.getChildAt(container.getChildCount() - 1);
                if (manager.getBackStackEntryCount() > 0 && FragmentManager.findFragment(top).getParentFragmentManager() == manager) {
                    // By id, so the activity's manager does not pop the navigation's back stack first.
                    manager.popBackStack(manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getId(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    setEnabled(false);
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext()) {
            @Override
            public void addView(View child, int index, ViewGroup.LayoutParams params) {
                super.addView(child, -1, params);
            }
        };
        frameLayout.setId(getId());
        return frameLayout;
    }
}
