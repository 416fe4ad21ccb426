/*
 * Launcher-style activity that secures and colours its window, then shows a progress fragment.
 * start() checks the network and reads the saved access token from shared preferences. With a
 * connection, an empty token shows the web-view fragment in the same container. A non-empty token
 * opens HomeActivity with the token and its type, and this activity finishes. Without a connection
 * a network dialog appears, and its retry button runs the whole check again.
 */
package com.ralvavik.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ralvavik.R;
import com.ralvavik.ui.dialogs.DialogNetwork;
import com.ralvavik.ui.fragments.main.WepViewFragment;
import com.ralvavik.ui.fragments.main.progressFragment;
import com.ralvavik.utilities.CheckNetworkState;

public class MainActivity extends AppCompatActivity {
    /**
     * Kept as fields so the posted Runnable can read the token and later read token_type from the
     * same preferences.
     */
    SharedPreferences mySharedPreferences;
    String access_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // prevent screenshots and screen recording
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }

        setContentView(R.layout.activity_main);
        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.txtDark));
        }

        // The progress fragment fills the container until start() replaces it or leaves this
        // screen.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, new progressFragment());
        fragmentTransaction.commit();
    }

    private void start() {

        if (CheckNetworkState.isConnect(this)) {
            mySharedPreferences = getSharedPreferences("MY_SHARED_Preferences", Context.MODE_PRIVATE);
            // An empty-string default means a missing key is treated the same as a stored empty
            // token, which leads to the web-view branch.
            access_token = mySharedPreferences.getString("access_token", "");

            // With a 0 ms delay the Runnable still does not run inline; it is queued on the main
            // looper and runs after the current work finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (access_token.equals("")) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.container, new WepViewFragment());
                        fragmentTransaction.commit();
                    } else {
                        // The token and its type travel as extras; token_type also defaults to an
                        // empty string when absent.
                        Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                        intent.putExtra("access_token", access_token);
                        intent.putExtra("token_type", mySharedPreferences.getString("token_type", ""));
                        startActivity(intent);
                        // finish() removes this activity, so pressing back in HomeActivity does
                        // not return here.
                        finish();
                    }
                }
            }, 0L);
        } else {
            // The retry button dismisses the dialog and calls start() again, so each tap repeats
            // the network check; a still-missing connection shows a new dialog.
            final DialogNetwork dialogNetwork = new DialogNetwork(this);
            dialogNetwork.try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogNetwork.dismiss();
                    start();
                }
            });
        }
    }

}
