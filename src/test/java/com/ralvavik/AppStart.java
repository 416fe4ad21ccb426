package com.ralvavik;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Shadows;

/**
 * The start: launches the manifest's LAUNCHER activity against the backend stand-in and prints
 * the texts of the screen that shows. Run with: mvn -q test -Dtest=AppStart
 */
public class AppStart extends AppTestBase {
    @Test
    public void start() {
        Activity activity = launch().get();
        for (int i = 0; i < 30; i++) idle(activity);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
