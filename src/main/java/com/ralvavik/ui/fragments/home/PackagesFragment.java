/*
 * Lets the user browse packages: on creation it lists courses, and picking a course or running a
 * keyword search replaces that list with packages. Each loader follows one sequence: disable
 * search, show loading and hide the recycler, call a Presenter method, then on success show the
 * recycler or no_items and on failure no_internet, re-enabling search in every callback. Course
 * picks come back through onCourseSelect because the fragment passes itself to CoursesAdapter. All
 * loaders share the three panels and one recycler, and each success sets a new adapter that
 * replaces the previous list.
 */
package com.ralvavik.ui.fragments.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralvavik.R;
import com.ralvavik.network.interfaces.CourseClickView;
import com.ralvavik.network.interfaces.GetCoursesView;
import com.ralvavik.network.interfaces.PackagesView;
import com.ralvavik.network.models.CourseModel;
import com.ralvavik.network.models.PackageOwnModel;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.adapters.CoursesAdapter;
import com.ralvavik.ui.adapters.PackagesFullCardAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The fragment is its own click listener for the search button and the CourseClickView for the
 * course list.
 */
public class PackagesFragment extends Fragment implements View.OnClickListener, CourseClickView {


    /**
     * Set in onCreateView and read later by the callbacks, which run after that method has
     * returned.
     */
    private Context context;
    private ViewGroup no_internet;
    private ViewGroup no_items;
    private ViewGroup loading;
    private View view;
    private EditText keyword;

    public PackagesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_packages, container, false);
        // Captured once per view creation and reused for every Presenter call and adapter.
        context = this.getContext();
        no_internet = view.findViewById(R.id.no_internet);
        no_items = view.findViewById(R.id.no_items);
        loading = view.findViewById(R.id.loading);

        keyword = view.findViewById(R.id.keyword);

        view.findViewById(R.id.search).setOnClickListener(this);

        // The first load starts before the view is returned; its callbacks reach the views through
        // the view field, which is already set above.
        getCourses();
        return view;
    }


    private void getCourses() {
        // Search stays disabled until a callback runs, so it can't start a second request while
        // this one is loading; onSuccess and onFailure both enable it again.
        view.findViewById(R.id.search).setEnabled(false);

        no_internet.setVisibility(View.GONE);
        no_items.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        view.findViewById(R.id.recycler).setVisibility(View.GONE);
        Presenter.getInstance(context).executeGetCourses(new GetCoursesView() {
            @Override
            public void onSuccess(ArrayList<CourseModel> models) {
                no_internet.setVisibility(View.GONE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);

                if (models.size() != 0) {
                    RecyclerView recycler = view.findViewById(R.id.recycler);
                    recycler.setVisibility(View.VISIBLE);
                    recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

                    // Passing this as the CourseClickView sends taps in the course list to
                    // onCourseSelect, which swaps the list for that course's packages.
                    CoursesAdapter adapter = new CoursesAdapter(context, PackagesFragment.this);
                    recycler.setAdapter(adapter);
                    // The models are set after setAdapter, and notifyDataSetChanged binds them.
                    adapter.models = models;
                    adapter.notifyDataSetChanged();
                } else {
                    // Only no_items is shown for an empty reply; the recycler stays hidden from
                    // the earlier reset.
                    no_internet.setVisibility(View.GONE);
                    no_items.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }
                view.findViewById(R.id.search).setEnabled(true);
            }

            @Override
            public void onFailure() {
                no_internet.setVisibility(View.VISIBLE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                view.findViewById(R.id.search).setEnabled(true);
            }
        });
    }

    /**
     * Loads top-searched packages into the same recycler through PackagesFullCardAdapter. It keeps
     * the server's order, while the course and keyword loaders sort by student count.
     */
    private void getTopSearches() {
        view.findViewById(R.id.search).setEnabled(false);

        no_internet.setVisibility(View.GONE);
        no_items.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        view.findViewById(R.id.recycler).setVisibility(View.GONE);
        Presenter.getInstance(context).executeTopSearches(new PackagesView() {
            @Override
            public void onSuccess(ArrayList<PackageOwnModel> models) {
                no_internet.setVisibility(View.GONE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);

                if (models.size() != 0) {
                    RecyclerView recycler = view.findViewById(R.id.recycler);
                    recycler.setVisibility(View.VISIBLE);
                    recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    PackagesFullCardAdapter adapter = new PackagesFullCardAdapter(context);
                    recycler.setAdapter(adapter);
                    adapter.models = models;
                    adapter.notifyDataSetChanged();
                } else {
                    no_internet.setVisibility(View.GONE);
                    no_items.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }
                view.findViewById(R.id.search).setEnabled(true);
            }

            @Override
            public void onFailure() {
                no_internet.setVisibility(View.VISIBLE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                view.findViewById(R.id.search).setEnabled(true);
            }
        });
    }

    /**
     * Fetches the packages of the course whose id arrived through onCourseSelect; the id goes to
     * the Presenter as a string.
     */
    private void getPackagesByCourseId(String id) {
        view.findViewById(R.id.search).setEnabled(false);

        no_internet.setVisibility(View.GONE);
        no_items.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        view.findViewById(R.id.recycler).setVisibility(View.GONE);
        Presenter.getInstance(context).executeGetPackagesByCourse(id, new PackagesView() {
            @Override
            public void onSuccess(ArrayList<PackageOwnModel> models) {
                no_internet.setVisibility(View.GONE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);

                if (models.size() != 0) {
                    // Most students first, compared as numbers.
                    Collections.sort(models, new Comparator<PackageOwnModel>() {
                        @Override
                        public int compare(PackageOwnModel o1, PackageOwnModel o2) {
                            // o2 is compared before o1, which reverses the natural order.
                            // Integer.compare is used instead of subtraction, so the sign is
                            // correct for any pair of ints.
                            return Integer.compare(o2.getNumber_of_students(), o1.getNumber_of_students());
                        }
                    });
                    RecyclerView recycler = view.findViewById(R.id.recycler);
                    recycler.setVisibility(View.VISIBLE);
                    recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    PackagesFullCardAdapter adapter = new PackagesFullCardAdapter(context);
                    recycler.setAdapter(adapter);
                    adapter.models = models;
                    adapter.notifyDataSetChanged();
                } else {
                    no_internet.setVisibility(View.GONE);
                    no_items.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }
                view.findViewById(R.id.search).setEnabled(true);
            }

            @Override
            public void onFailure() {
                no_internet.setVisibility(View.VISIBLE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                view.findViewById(R.id.search).setEnabled(true);
            }
        });
    }

    /**
     * Sends the keyword text and shows the matches, sorted like the course results.
     */
    private void search() {
        view.findViewById(R.id.search).setEnabled(false);

        no_internet.setVisibility(View.GONE);
        no_items.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        view.findViewById(R.id.recycler).setVisibility(View.GONE);
        // The text is sent as typed, so an empty field still makes a request.
        Presenter.getInstance(context).executeGetPackagesSearch(keyword.getText().toString(), new PackagesView() {
            @Override
            public void onSuccess(ArrayList<PackageOwnModel> models) {
                no_internet.setVisibility(View.GONE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);

                if (models.size() != 0) {
                    Collections.sort(models, new Comparator<PackageOwnModel>() {
                        @Override
                        public int compare(PackageOwnModel o1, PackageOwnModel o2) {
                            // Example: counts 5, 40 and 12 come out as 40, 12, 5; equal counts
                            // keep the order they arrived in, since Collections.sort is stable.
                            return Integer.compare(o2.getNumber_of_students(), o1.getNumber_of_students());
                        }
                    });
                    RecyclerView recycler = view.findViewById(R.id.recycler);
                    recycler.setVisibility(View.VISIBLE);
                    recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    PackagesFullCardAdapter adapter = new PackagesFullCardAdapter(context);
                    recycler.setAdapter(adapter);
                    adapter.models = models;
                    adapter.notifyDataSetChanged();
                } else {
                    no_internet.setVisibility(View.GONE);
                    no_items.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }
                view.findViewById(R.id.search).setEnabled(true);
            }

            @Override
            public void onFailure() {
                no_internet.setVisibility(View.VISIBLE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                view.findViewById(R.id.search).setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the search button is wired to this listener, and other ids are ignored.
        if (v.getId() == R.id.search) {
            search();
        }
    }

    @Override
    public void onCourseSelect(String id) {
        // The adapter hands over the course id, which starts a new package load that replaces the
        // course list.
        getPackagesByCourseId(id);
    }
}
