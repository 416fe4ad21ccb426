/*
 * Builds the signed-in home screen: a toolbar, a bottom navigation bar driven by a NavController,
 * and an end-side navigation drawer whose items swap fragments through the BaseActivity helpers.
 * The drawer header and toolbar first show the user model cached in Prefs. A user-info request
 * then refreshes that cache and the labels when it succeeds. The drawer is opened from the toolbar
 * menu icon or the bottom bar's menu item, and closed by the back key or after any drawer
 * selection. Static fields hold question, timeline and answer state that other screens can reach
 * without an instance.
 */
package com.ralvavik.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.ralvavik.R;
import com.ralvavik.network.interfaces.LoadUserInfoView;
import com.ralvavik.network.models.QuestionModel;
import com.ralvavik.network.models.TimelineModel;
import com.ralvavik.network.models.UserInfoModel;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.dialogs.DialogExit;
import com.ralvavik.ui.fragments.home.ExamAnalyticsFragment;
import com.ralvavik.ui.fragments.home.FaqFragment;
import com.ralvavik.ui.fragments.home.FeedbackFragment;
import com.ralvavik.ui.fragments.home.FreeVideosFragment;
import com.ralvavik.ui.fragments.home.HomeFragment;
import com.ralvavik.ui.fragments.home.OwenPackagesFragment;
import com.ralvavik.ui.fragments.home.PackagesFragment;
import com.ralvavik.ui.fragments.home.ProfileEditFragment;
import com.ralvavik.ui.fragments.home.QuizCreateFragment;
import com.ralvavik.ui.fragments.home.StudyMaterialsFragment;
import com.ralvavik.utilities.Prefs;
import com.ralvavik.utilities.base.BaseActivity;
import com.ralvavik.utilities.customViews.CircularImageView;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * These lists, the index, the review flag and the id, email and name strings are static, so
     * they live for the whole process and are shared by every instance and every class that reads
     * them, not reset when the activity is recreated.
     */
    public static ArrayList<QuestionModel> questionModels;
    public static ArrayList<TimelineModel> timelineModels;
    public static ArrayList<Integer> answeredArrayList;
    public static ArrayList<String> answeredArrayListString;
    public static ArrayList<Integer> flags;
    public static int answered_questions_index;
    public static boolean isReview;
    public static String id, email, name;
    /**
     * Views are looked up once in onCreate; the nav_* views live inside the drawer header, the
     * others in the activity layout.
     */
    CircularImageView navImage,  toolbarImage;
    ImageView toolbar_menu;
    TextView nav_title, nav_email, toolbar_title, toolbar_sub_title;
    View navHeader;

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

        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Home");

        // This AppCompatDelegate setting is static, so it turns on vector drawables from resources
        // for the whole process, not just this screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.txtDark));
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation icon; syncState is called after
        // the listener is added so the icon matches the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Index 0 is the first header view of the NavigationView, and the title and email views
        // must be found inside it rather than through the activity's findViewById.
        navHeader = navigationView.getHeaderView(0);


        nav_title = navHeader.findViewById(R.id.nav_title);
        nav_email = navHeader.findViewById(R.id.nav_email);

        Prefs prefs = new Prefs(this);
        // Shows the cached user straight away so the header is filled before the network reply;
        // with nothing cached the header keeps its layout text.
        if (prefs.getMY_MODEL() != null) {
            nav_title.setText("Hi , " + prefs.getMY_MODEL().getName());
            nav_email.setText(prefs.getMY_MODEL().getEmail());

        }
        toolbarImage =  findViewById(R.id.toolbarImage);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_sub_title = findViewById(R.id.toolbar_sub_title);

        toolbar_menu = findViewById(R.id.toolbar_menu);

        // Opens the drawer from the END side, the same side that onBackPressed and
        // onNavigationItemSelected check and close.
        toolbar_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(Gravity.END);
            }
        });

        // The user-info result comes back through this callback, so the toolbar and header change
        // after onCreate has already returned.
        Presenter.getInstance(this).executeGetUserInfo(new LoadUserInfoView() {
            @Override
            public void onSuccess(UserInfoModel model) {
                // The fresh model is saved first and the header then reads it back from Prefs, so
                // the header shows what was just stored while the toolbar uses the model directly.
                Prefs prefs = new Prefs(HomeActivity.this);
                prefs.setMyModel(model);
                toolbar_title.setText(model.getName());
                toolbar_sub_title.setText(model.getEmail());
                nav_title.setText("Hi , " + prefs.getMY_MODEL().getName());
                nav_email.setText(prefs.getMY_MODEL().getEmail());
            }

            @Override
            public void onFailure() {
                // On failure the toolbar falls back to the cached model; any exception here, for
                // example when nothing is cached, is caught and the toolbar text is left as it
                // was.
                try {
                    Prefs prefs = new Prefs(HomeActivity.this);
                    toolbar_title.setText(prefs.getMY_MODEL().getName());
                    toolbar_sub_title.setText(prefs.getMY_MODEL().getEmail());
                } catch (Exception e) {

                }
            }
        });

        BottomNavigationView bottomNav = findViewById(R.id.bottom_nav);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_my_courses, R.id.navigation_all_courses, R.id.navigation_profile)
                .build();
        // R.id.container is the navigation host in activity_home whose controller drives the
        // bottom bar and the action bar title.
        NavController navController = Navigation.findNavController(this, R.id.container);
        // The navigation_menu item opens the drawer instead of a destination; returning false
        // leaves the click unconsumed, so the menu's normal item handling still runs after the
        // drawer opens.
        bottomNav.getMenu().findItem(R.id.navigation_menu).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(Gravity.END);
                return false;
            }
        });
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(bottomNav, navController);

        // HomeFragment is shown first through replaceJustFragment, the BaseActivity helper, while
        // drawer selections use replaceFragment.
        replaceJustFragment(new HomeFragment());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open END drawer; only when it is closed does the normal back
        // handling run.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();

        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // R.id.home shows HomeFragment while R.id.nav_home shows PackagesFragment, although both
        // set the title to "Home".
        if (id == R.id.home) {
            replaceFragment(new HomeFragment());
            setTitle("Home");
        } else if (id == R.id.nav_home) {
            replaceFragment(new PackagesFragment());
            setTitle("Home");

        } else if (id == R.id.nav_free_quiz) {
            replaceFragment(new QuizCreateFragment());
            setTitle("Free Quiz");
        } else if (id == R.id.nav_premium_quiz) {
            setTitle("Premium Quiz");
            replaceFragment(OwenPackagesFragment.newInstance());
        } else if (id == R.id.nav_score_history) {
            replaceFragment(new ExamAnalyticsFragment());
            setTitle("Exam Analytics");
        } else if (id == R.id.faqs) {
            replaceFragment(new FaqFragment());
            setTitle("FAQs");
        } else if (id == R.id.study_material) {
            replaceFragment(new StudyMaterialsFragment());
            setTitle("Study Materials");
        } else if (id == R.id.free_videos) {
            replaceFragment(new FreeVideosFragment());
            setTitle("Free Videos");
        } else if (id == R.id.profile) {
            replaceFragment(new ProfileEditFragment());
            setTitle("Profile");
        } else if (id == R.id.feedback) {
            replaceFragment(new FeedbackFragment());
            setTitle("Feedback");
        } else if (id == R.id.nav_log_out) {
            // Logout only builds a DialogExit with the stored access token and shows no fragment;
            // the drawer is still closed below.
            Prefs prefs = new Prefs(this);
            new DialogExit(this, prefs.getACCESS_TOKEN());
        }


        // Reached for every item, including logout and ids that match no branch, so the drawer
        // always closes; returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

}
