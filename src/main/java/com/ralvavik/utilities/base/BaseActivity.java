package com.ralvavik.utilities.base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralvavik.R;

/**
 * Activity base that swaps fragments in the activity's R.id.container, the same container the
 * adapters replace.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Replaces the container and adds the change to the back stack, so Back returns to the
     * previous screen.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Replaces the container without a back stack entry, for the first screen shown.
     */
    public void replaceJustFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }
}
