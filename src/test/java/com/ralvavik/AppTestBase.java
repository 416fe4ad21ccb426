/*
 * Gives each test a fresh backend stub and points the api.base.url system property at it before
 * the test launches any activity. The helpers then drive the real app: logIn goes through
 * Presenter and Prefs, and openHome follows the intent MainActivity starts into HomeActivity. The
 * view helpers look only at visible views. Waiting advances the main looper 16 ms at a time and
 * draws the window each round, so posted work and drawing move forward together.
 */
package com.ralvavik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;
import com.ralvavik.network.body.LoginInput;
import com.ralvavik.network.interfaces.LoginView;
import com.ralvavik.network.models.AuthModel;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.MainActivity;
import com.ralvavik.utilities.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backendstub.BackendServer;

/**
 * Shared set-up of the tests and the start run: the backend stand-in on 127.0.0.1, the base URL
 * setting pointed at it, the manifest's content providers, and waiting as a device would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Credentials of the seeded user; openHome depends on the stub accepting them.
     */
    protected static final String EMAIL = "sara@gmail.com";
    protected static final String PASSWORD = "secret123";

    protected BackendServer server;
    protected Context context;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
        // Set before any activity launches, so app code that reads this property sends its
        // requests to the stub.
        System.setProperty("api.base.url", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // Each provider declared for this package is created and registered under its authority. A
        // name that is not a loadable ContentProvider class makes set-up throw.
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Logs in through the stand-in and stores the token as LogInFragment does. */
    protected void logIn(String email, String password) {
        LoginInput input = new LoginInput();
        input.setUsername(email);
        input.setPassword(password);
        // A one-element array lets the anonymous callback set a flag that the enclosing method
        // then polls.
        final boolean[] done = new boolean[1];
        Presenter.getInstance(context).executeLogin(input, new LoginView() {
            @Override
            public void onSuccess(AuthModel model) {
                new Prefs(context).setACCESS_TOKEN(model.getAccess_token());
                new Prefs(context).setTOKEN_TYPE(model.getToken_type());
                done[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        // No activity is passed, so waiting only steps the looper. onFailure never sets the flag,
        // so a rejected login ends in the 15-second timeout.
        waitUntil(null, () -> done[0]);
    }

    /** Logs in as the seeded user and follows the start to HomeActivity, as a device would. */
    protected HomeActivity openHome() {
        logIn(EMAIL, PASSWORD);
        // Robolectric records the Intent that MainActivity starts but does not open it, so
        // HomeActivity is built from that recorded Intent.
        Intent next = shadowOf(launch().get()).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        idle(home);
        return home;
    }

    /** Taps a drawer item of HomeActivity. */
    protected static void selectDrawerItem(HomeActivity home, int itemId) {
        NavigationView navigationView = home.findViewById(R.id.nav_view);
        // Runs the item's action as a tap would, with flags 0.
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        idle(home);
    }

    /** The fragment that R.id.container shows now. */
    protected static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The shown view under root whose text is text, or null. */
    protected static View viewWithText(View root, String text) {
        // A hidden or gone subtree is skipped as a whole. Children are searched depth-first in
        // order, and the first match wins.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected ActivityController<MainActivity> launch() {
        // setup drives the activity through create, start, resume and visible. One more idle lets
        // posted work, such as fragment transactions, run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(controller.get());
        return controller;
    }

    /** Idles the main looper (drawing the window each round) until the condition holds. */
    protected static void waitUntil(Activity activity, BooleanSupplier condition) {
        // The deadline is 15 seconds of wall-clock time. The condition is checked before each
        // step, so a condition that is already true returns without idling.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            idle(activity);
        }
    }

    protected static void idle(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            View decor = activity.getWindow().getDecorView();
            // The decor is drawn only once layout has given it a size. The bitmap is discarded;
            // the draw pass is done so that drawing code runs as it would on a device.
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
        // Advances the main looper by one 16 ms frame, running every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** The texts of the shown TextViews under root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so blank labels and empty fields add no entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A field of the stand-in's data (its question bank, say), which a test may change before the app reads it. */
    @SuppressWarnings("unchecked")
    protected <T> T backendField(String name) throws Exception {
        Field field = BackendServer.class.getDeclaredField(name);
        // Access is opened by reflection, so non-public fields can be read too. The cast is
        // unchecked, so a wrong T fails only where the caller uses the value.
        field.setAccessible(true);
        return (T) field.get(server);
    }

    protected static boolean shows(Activity activity, String text) {
        // Matches whole texts of visible TextViews only, so a text that is just part of a longer
        // label is not found.
        return texts(activity.getWindow().getDecorView()).contains(text);
    }
}
