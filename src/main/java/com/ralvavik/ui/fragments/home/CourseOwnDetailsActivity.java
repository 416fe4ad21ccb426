package com.ralvavik.ui.fragments.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ralvavik.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * Hosts CourseOwnDetailsFragment for one owned package. The starter passes "package_id",
 * "package_details" (PackageOwnModel JSON) and "package_user_details" (PackageOwnUserModel JSON)
 * as String extras, and the fragment gets them in that order.
 */
public class CourseOwnDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_own_details);

        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            String package_id = getIntent().getStringExtra("package_id");
            String package_details = getIntent().getStringExtra("package_details");
            String package_user_details = getIntent().getStringExtra("package_user_details");

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container,
                    CourseOwnDetailsFragment.newInstance(package_id, package_details, package_user_details));
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Let the player leave fullscreen first
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
