/*
 * Shows the details screen for one package. onCreateView inflates the layout, reads the link,
 * package id and package name from the fragment arguments, looks up the package layouts and text
 * views, and then calls loadExamsInfo. The two static helpers play an animation resource on any
 * view and need no fragment instance. The adapters, recycler views, layout managers and dialog are
 * static, so every instance of this class shares them.
 */
package com.ralvavik.ui.fragments.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralvavik.R;
import com.ralvavik.ui.adapters.OwnPackageExamsAdapter;
import com.ralvavik.ui.dialogs.DialogPackageSelect;

import org.json.JSONObject;

public class PremiumQuizOwnPackageDetailsFragment extends Fragment {

    View view;
    Context context;
    String package_name_string, link, package_id;
    JSONObject packageObject;
    RelativeLayout process_groups_layout;
    LinearLayout process_layout, chapter_layout, exam_layout;
    TextView show_process_groups, show_chapters, show_exams, package_name, package_description;
    RelativeLayout exams_layout, chapters_layout;
    /**
     * These static fields belong to the class, not to one fragment. Every instance sees the same
     * values, and other classes can reach them directly.
     */
    public static OwnPackageExamsAdapter adapterProcessGroups, adapterChapters, adapterExams;
    public static RecyclerView recyclerViewExams, recyclerViewProcessGroups, recyclerViewChapters;
    public static StaggeredGridLayoutManager layoutManagerChapters, layoutManagerProcessGroups, layoutManagerExams;
    LinearLayout exams_no_items, process_groups_no_items, chapters_no_items;
    ProgressBar exams_loading, process_groups_loading, chapters_loading;
    public static DialogPackageSelect dialogPackageSelect;

    public PremiumQuizOwnPackageDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Loads the down_from_top animation resource and plays it on v. Calling reset and
     * clearAnimation first makes a view that is still animating start again from the beginning. A
     * null view, or a load that returns null, does nothing.
     */
    public static void slide_down(Context ctx, View v) {


        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.down_from_top);
        if (animation != null) {
            animation.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(animation);
            }
        }

    }

    /**
     * Works like slide_down but with the up_from_bottom animation resource, and it has the same
     * null checks.
     */
    public static void slide_up(Context ctx, View v) {


        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.up_from_bottom);
        if (animation != null) {
            animation.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(animation);
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_premium_quiz_own_package_details, container, false);
        context = getContext();

        // The caller must set arguments before this fragment is shown, because getString is called
        // on the bundle without a null check. If a key is absent, its field is left null.
        Bundle bundle = getArguments();
        link = bundle.getString("link");
        package_id = bundle.getString("package_id");
        package_name_string = bundle.getString("package_name");

        process_layout = view.findViewById(R.id.process_layout);

        chapter_layout = view.findViewById(R.id.chapter_layout);
        exam_layout = view.findViewById(R.id.exam_layout);
        package_name = view.findViewById(R.id.package_name);
        package_description = view.findViewById(R.id.package_description);


        // Runs only after the layout and its views have been looked up.
        loadExamsInfo();

        return view;
    }

    private void loadProcessGroupsInfo () {
    }

    private void loadChaptersInfo () {
    }

    private void loadExamsInfo () {
    }

}
