/*
 * Opens ProfileEditFragment two ways, from the drawer and from the bottom bar, and checks that
 * both show the seeded user's name, city, country, phone and email, with the circle of initials
 * instead of an image. The second test edits the seeded user in the backend data before opening
 * home. This makes the profile receive a name with a leading space and a double space, and it must
 * still show the right two initials.
 */
package com.ralvavik.account;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.JsonObject;
import com.ralvavik.R;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.home.ProfileEditFragment;

import org.junit.Test;

import java.util.List;

/** The profile screen, opened from the drawer and from the bottom bar, shows the user. */
public class ProfileTest extends AccountTestBase {

    /**
     * Expects image_circle shown and image gone, with user_name_first and user_name_second holding
     * the first letters of the two name words; the seeded two-word name gives S and A.
     */
    private static void assertShowsSara(View profile) {
        assertEquals("Sara Adel", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("Cairo", ((TextView) profile.findViewById(R.id.city)).getText().toString());
        assertEquals("Egypt", ((TextView) profile.findViewById(R.id.country)).getText().toString());
        assertEquals("01001234567", ((TextView) profile.findViewById(R.id.phone)).getText().toString());
        assertEquals("sara@gmail.com", ((TextView) profile.findViewById(R.id.email)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.image_circle).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.image).getVisibility());
        assertEquals("S", ((TextView) profile.findViewById(R.id.user_name_first)).getText().toString());
        assertEquals("A", ((TextView) profile.findViewById(R.id.user_name_second)).getText().toString());
    }

    @Test
    public void profileFromTheDrawerAndTheBottomBarShowsTheUser() {
        HomeActivity home = openHome();
        selectDrawerItem(home, R.id.profile);
        assertEquals(ProfileEditFragment.class, shown(home).getClass());
        // The fields fill in after the fragment is shown, so the name is awaited before every
        // field is read.
        waitUntil(home, () -> texts(shown(home).getView()).contains("Sara Adel"));
        assertShowsSara(shown(home).getView());

        home.findViewById(R.id.bottom_nav).findViewById(R.id.navigation_profile).performClick();
        idle(home);
        // Keeps the primary fragment of the last NavHostFragment found; if none is attached,
        // destination stays null and the getClass call below fails the test with
        // NullPointerException.
        Fragment destination = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NavHostFragment) {
                destination = fragment.getChildFragmentManager().getPrimaryNavigationFragment();
            }
        }
        assertEquals(ProfileEditFragment.class, destination.getClass());
        assertShowsSara(destination.getView());
    }

    @Test
    public void aNameWithALeadingOrDoubleSpaceShowsItsInitials() throws Exception {
        // Edits the first user object in place before openHome, so the altered name is the one the
        // profile then shows.
        this.<List<JsonObject>>backendField("users").get(0).addProperty("name", " Sara  Adel");   // the seeded Sara
        HomeActivity home = openHome();
        selectDrawerItem(home, R.id.profile);
        View profile = shown(home).getView();
        waitUntil(home, () -> texts(profile).contains(" Sara  Adel"));
        // The expected initials skip the leading space and the empty word between the two spaces,
        // so the name must give S and A, not blank characters.
        assertEquals("S", ((TextView) profile.findViewById(R.id.user_name_first)).getText().toString());
        assertEquals("A", ((TextView) profile.findViewById(R.id.user_name_second)).getText().toString());
    }
}
