/*
 * Builds the home screen: after the view is created it shows a welcome line from saved preferences
 * and starts three separate requests through the shared Presenter, for the user's own packages,
 * popular packages and recent reviews. Each request first shows its section's loading panel, and
 * its callback later swaps that for a horizontal paged list, an empty state or a no-connection
 * panel. The callbacks read the stored root view and context, so setup has to store them before
 * any load starts. Own packages get exam and video labels (a combined package is split into two
 * entries), and popular packages are ranked by student count. Tapping the own-courses header opens
 * the full own-packages list.
 */
package com.ralvavik.ui.fragments.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.google.gson.Gson;
import com.ralvavik.R;
import com.ralvavik.network.body.GetReviewsInput;
import com.ralvavik.network.interfaces.LoadFeedbacksView;
import com.ralvavik.network.interfaces.MyPackagesView;
import com.ralvavik.network.interfaces.PackagesView;
import com.ralvavik.network.models.FeedbackModelResponse;
import com.ralvavik.network.models.PackageOwnModel;
import com.ralvavik.network.models.PackageOwnModelResponse;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.adapters.FeedbacksHomeAdapter;
import com.ralvavik.ui.adapters.OwnCoursesHomeAdapter;
import com.ralvavik.ui.adapters.PackagesAdapter;
import com.ralvavik.utilities.Prefs;
import com.ralvavik.utilities.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Hosting activity, set in setup; used for Prefs, the Presenter and each adapter.
     */
    private Context context;

    private TextView welcome_msg;

    /**
     * Milliseconds between auto-scroll steps, so each list advances once every 3 seconds.
     */
    private int delay = 3000;
    /**
     * Drives the own-courses auto-scroll loop; the runnable reposts itself only while this field
     * is non-null, so setting it to null ends the loop after its next tick.
     */
    private Handler handlerMyCourses;
    private Handler handlerFeedbacks;
    /**
     * Counters only grow; each tick takes them modulo the list size to get the position to scroll
     * to.
     */
    private int currentIndexMyCourses = 0;
    private int currentIndexFeedbacks = 0;
    /**
     * Root view kept so the network callbacks can look up their panels after setup has returned.
     */
    private View view;
    /**
     * The panels in these three fields belong to the own-courses section only; the other sections
     * look up their panels by id each time.
     */
    private ViewGroup no_internet;
    private ViewGroup no_items;
    private ViewGroup loading;


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the handler stops the own-courses runnable from posting itself again.
        handlerMyCourses=null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setup(view);
    }

    @Override
    public void setup(View view) {
        // The view and context must be stored before the load calls below, because their callbacks
        // read both fields.
        this.view = view;
        context = getActivity();
        Prefs prefs = new Prefs(context);
        welcome_msg = view.findViewById(R.id.welcome_msg);
        // Without a saved user model the welcome text keeps whatever the layout defines.
        if(prefs.getMY_MODEL()!=null)welcome_msg.setText("Welcome back , " + prefs.getMY_MODEL().getName());

        view.findViewById(R.id.my_courses).setOnClickListener(this);
        loadMyCourses(view);
        loadPopularCourses();
        loadReviews();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_courses) {
            // Passes the full own-packages list to the base class's fragment swap helper.
            swapFragmentHome(context, OwenPackagesFragment.newInstance());

        }

    }

    /**
     * Starts with only the shimmer panel visible, then asks the Presenter for the user's packages;
     * the callback ends in one of three states: list, empty panel or no-internet panel.
     */
    private void loadMyCourses(View view) {

        no_internet = view.findViewById(R.id.no_internet);
        no_items = view.findViewById(R.id.no_items);
        loading = view.findViewById(R.id.shimmer_horizontal_loading);

        no_internet.setVisibility(View.GONE);
        no_items.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        view.findViewById(R.id.recycler).setVisibility(View.GONE);

        Presenter.getInstance(context).executeGetMyPackages(new MyPackagesView() {
            @Override
            public void onSuccess(ArrayList<PackageOwnModelResponse> models) {
                no_internet.setVisibility(View.GONE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);

                // An empty response shows the no-items panel instead of a list.
                if (models.size() != 0) {

                    ArrayList<PackageOwnModelResponse> models_prov = new ArrayList<>();
                    // Each package name must be non-empty after trimming, since its last character
                    // is read; entries whose content type is none of combined, question or video
                    // are left out of the list.
                    for (PackageOwnModelResponse modelResponse : models) {
                        // A combined package is shown as two entries: one for its exam and one for its videos
                        if (modelResponse.getPackage_details().getContent_type().equals("combined")) {
                            String name = modelResponse.getPackage_details().getName().trim();
                            // A trailing bar is dropped here because the suffix below adds its
                            // own, e.g. "Physics | " trims to "Physics |", becomes "Physics " and
                            // ends up as "Physics  | [Exam]".
                            if (name.charAt(name.length() - 1) == '|') {
                                name = name.substring(0, name.length() - 1);
                            }
                            Gson gson = new Gson();
                            // Serializing to JSON and parsing back gives two independent deep
                            // copies, so setting the type and name on one entry leaves the other
                            // and the original untouched.
                            PackageOwnModelResponse examResponse = gson.fromJson(gson.toJson(modelResponse), PackageOwnModelResponse.class);
                            PackageOwnModelResponse videoResponse = gson.fromJson(gson.toJson(modelResponse), PackageOwnModelResponse.class);
                            examResponse.getPackage_details().setContent_type("question");
                            examResponse.getPackage_details().setName(name + " | [Exam]");
                            models_prov.add(examResponse);
                            videoResponse.getPackage_details().setContent_type("video");
                            videoResponse.getPackage_details().setName(name + " | [Video]");
                            models_prov.add(videoResponse);
                        } else if (modelResponse.getPackage_details().getContent_type().equals("question")) {
                            String name = modelResponse.getPackage_details().getName().trim();
                            // A name already ending in a bar only gets the tag, e.g. "Physics |"
                            // becomes "Physics | [Exam]", while "Physics" becomes "Physics |
                            // [Exam]" too.
                            if (name.charAt(name.length() - 1) == '|') {
                                modelResponse.getPackage_details().setName(name + " [Exam]");
                            } else {
                                modelResponse.getPackage_details().setName(name + " | [Exam]");
                            }
                            models_prov.add(modelResponse);
                        } else if (modelResponse.getPackage_details().getContent_type().equals("video")) {
                            String name = modelResponse.getPackage_details().getName().trim();
                            // Same bar handling as the question case, with a [Video] tag.
                            if (name.charAt(name.length() - 1) == '|') {
                                modelResponse.getPackage_details().setName(name + " [Video]");
                            } else {
                                modelResponse.getPackage_details().setName(name + " | [Video]");
                            }
                            models_prov.add(modelResponse);
                        }

                    }

                    RecyclerView recycler = view.findViewById(R.id.recycler);
                    recycler.setVisibility(View.VISIBLE);
                    // Horizontal list; a new adapter and layout manager are created on every
                    // successful load.
                    recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                    OwnCoursesHomeAdapter adapter = new OwnCoursesHomeAdapter(context);
                    recycler.setAdapter(adapter);
                    // Models are assigned straight to the adapter's field, so notifyDataSetChanged
                    // is needed for the list to draw them.
                    adapter.models = models_prov;
                    adapter.notifyDataSetChanged();
                    // attachToRecyclerView throws IllegalStateException if the RecyclerView
                    // already has an OnFlingListener; in that case the list scrolls without page
                    // snapping.
                    try {
                        SnapHelper snapHelper = new PagerSnapHelper();
                        snapHelper.attachToRecyclerView(recycler);
                    } catch (Exception e) {
                    }
                } else {
                    no_internet.setVisibility(View.GONE);
                    no_items.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                // Failure shows only the no-internet panel.
                no_internet.setVisibility(View.VISIBLE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Same loading flow as own courses, but the panels are looked up by id on the stored root view
     * each time.
     */
    private void loadPopularCourses() {

        view.findViewById(R.id.recycler_popular).setVisibility(View.GONE);
        view.findViewById(R.id.loading_popular).setVisibility(View.VISIBLE);
        view.findViewById(R.id.no_internet_popular).setVisibility(View.GONE);


        Presenter.getInstance(context).executeGetPopularPackages(new PackagesView() {
            @Override
            public void onSuccess(ArrayList<PackageOwnModel> models) {
                // The list is made visible before the size check; an empty result then hides all
                // three views, so this section shows no empty-state panel.
                view.findViewById(R.id.recycler_popular).setVisibility(View.VISIBLE);
                view.findViewById(R.id.loading_popular).setVisibility(View.GONE);
                view.findViewById(R.id.no_internet_popular).setVisibility(View.GONE);

                if (models.size() != 0) {

                    // Most students first, compared as numbers.
                    Collections.sort(models, new Comparator<PackageOwnModel>() {
                        @Override
                        public int compare(PackageOwnModel o1, PackageOwnModel o2) {
                            return Integer.compare(o2.getNumber_of_students(), o1.getNumber_of_students());
                        }
                    });

                    RecyclerView recycler = view.findViewById(R.id.recycler_popular);
                    recycler.setVisibility(View.VISIBLE);
                    recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                    PackagesAdapter adapter = new PackagesAdapter(context);
                    recycler.setAdapter(adapter);
                    // Same direct field assignment as the own-courses adapter, followed by a full
                    // refresh.
                    adapter.models = models;
                    adapter.notifyDataSetChanged();
                    try {
                        SnapHelper snapHelper = new PagerSnapHelper();
                        snapHelper.attachToRecyclerView(recycler);
                    } catch (Exception e) {
                    }
                } else {
                    view.findViewById(R.id.recycler_popular).setVisibility(View.GONE);
                    view.findViewById(R.id.loading_popular).setVisibility(View.GONE);
                    view.findViewById(R.id.no_internet_popular).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                view.findViewById(R.id.recycler_popular).setVisibility(View.GONE);
                view.findViewById(R.id.loading_popular).setVisibility(View.GONE);
                view.findViewById(R.id.no_internet_popular).setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Loads one page of reviews into the reviews section, with the same three-panel handling as
     * popular courses.
     */
    private void loadReviews() {
        view.findViewById(R.id.recycler_reviews).setVisibility(View.GONE);
        view.findViewById(R.id.loading_reviews).setVisibility(View.VISIBLE);
        view.findViewById(R.id.no_internet_reviews).setVisibility(View.GONE);


        GetReviewsInput input = new GetReviewsInput();
        // Asks for at most 15 reviews per page.
        input.setPer_page(15L);

        Presenter.getInstance(context).executeFeedbacks(input, new LoadFeedbacksView() {
            @Override
            public void onSuccess(FeedbackModelResponse model) {
                view.findViewById(R.id.recycler_reviews).setVisibility(View.VISIBLE);
                view.findViewById(R.id.loading_reviews).setVisibility(View.GONE);
                view.findViewById(R.id.no_internet_reviews).setVisibility(View.GONE);

                // Only the data list of the response is used; an empty list hides the whole
                // section.
                if (model.getData().size() != 0) {

                    RecyclerView recycler = view.findViewById(R.id.recycler_reviews);
                    recycler.setVisibility(View.VISIBLE);
                    recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                    FeedbacksHomeAdapter adapter = new FeedbacksHomeAdapter(context);
                    recycler.setAdapter(adapter);
                    // Unlike the other adapters, this one takes its models through a setter.
                    adapter.setModels(model.getData());
                    adapter.notifyDataSetChanged();
                    try {
                        SnapHelper snapHelper = new PagerSnapHelper();
                        snapHelper.attachToRecyclerView(recycler);
                    } catch (Exception e) {
                    }
                } else {
                    view.findViewById(R.id.recycler_reviews).setVisibility(View.GONE);
                    view.findViewById(R.id.loading_reviews).setVisibility(View.GONE);
                    view.findViewById(R.id.no_internet_reviews).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                view.findViewById(R.id.recycler_reviews).setVisibility(View.GONE);
                view.findViewById(R.id.loading_reviews).setVisibility(View.GONE);
                view.findViewById(R.id.no_internet_reviews).setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Starts an endless auto-scroll only when the list has at least two items; e.g. with 3 items
     * each tick scrolls to 0, 1, 2, 0, and so on, the first one after one delay.
     */
    private void checkRecyclerhandlerAutoScroll(final ArrayList list, RecyclerView recycler) {
        if (list.size() > 1) {
            handlerMyCourses = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    int index = currentIndexMyCourses % list.size();
                    currentIndexMyCourses += 1;
                    recycler.smoothScrollToPosition(index);
                    // The null check is what lets onDestroy end this loop.
                    if (handlerMyCourses != null) {
                        handlerMyCourses.postDelayed(this, delay);
                    }
                }
            };
            handlerMyCourses.postDelayed(runnable, delay);

        }
    }

    /**
     * Same loop as above for the reviews list, with its own handler and counter so the two lists
     * advance independently.
     */
    private void checkRecyclerhandlerAutoScrollReviews(final ArrayList list, RecyclerView recycler) {
        if (list.size() > 1) {
            handlerFeedbacks = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    int index = currentIndexFeedbacks % list.size();
                    currentIndexFeedbacks += 1;
                    recycler.smoothScrollToPosition(index);
                    if (handlerFeedbacks != null) {
                        handlerFeedbacks.postDelayed(this, delay);
                    }
                }
            };
            handlerFeedbacks.postDelayed(runnable, delay);

        }
    }


}
