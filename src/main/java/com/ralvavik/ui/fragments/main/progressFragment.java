/*
 * Chooses the first screen from the stored access token. With an empty token it swaps
 * StartFragment into R.id.container. Otherwise it starts HomeActivity and finishes the host
 * activity. The choice is made in onCreateView, before the progress layout is inflated and
 * returned.
 */
package com.ralvavik.ui.fragments.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralvavik.R;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.utilities.Prefs;

public class progressFragment extends Fragment {


    private Context context;

    SharedPreferences mySharedPreferences;
    String access_token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

//        Decide which screen to show
        start();

        return inflater.inflate(R.layout.fragment_progress, container, false);


    }


    private void start() {

        context = getContext();
//        Getting our access token from shared preferences
        String access_token = new Prefs(getActivity()).getACCESS_TOKEN();

//        Check if the access token is empty
        if (access_token.equals("")) {
            // No back-stack entry is added, so a back press does not return to this fragment.
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, new StartFragment());
            fragmentTransaction.commit();

//    If not empty load home activity
        } else {
            openHome();
        }
    }

    private void openHome() {

        // HomeActivity is started before the host activity finishes, so back from home does not
        // lead back to this screen.
        startActivity(new Intent(getContext(), HomeActivity.class));
        getActivity().finish();

    }


}
