/*
 * Shows the user's own packages as a full-page vertical list. When the view is created it shows
 * the loading panel, asks the shared Presenter for the user's packages and, on success, applies
 * the same exam/video labeling as the home screen, turning each combined package into one exam
 * entry and one video entry. An empty result shows the no-items panel and a failed request shows
 * the no-internet panel. The context and root view are stored first because the asynchronous
 * callback reads them.
 */
package com.ralvavik.ui.fragments.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralvavik.R;
import com.ralvavik.network.interfaces.MyPackagesView;
import com.ralvavik.network.models.PackageOwnModelResponse;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.adapters.OwnCoursesAdapter;

import java.util.ArrayList;

public class OwenPackagesFragment extends Fragment {


    /**
     * Status panels toggled by the request callback; at most one is visible at a time.
     */
    private ViewGroup no_internet;
    private ViewGroup no_items;
    private ViewGroup loading;
    private Context context;
    /**
     * Root view kept for the callback, which looks up the recycler after onViewCreated has
     * returned.
     */
    private View view;

    public static OwenPackagesFragment newInstance() {
        return new OwenPackagesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_owen_packages, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        this.view = view;


        no_internet = view.findViewById(R.id.no_internet);
        no_items = view.findViewById(R.id.no_items);
        // This layout's loading panel id differs from the home screen's shimmer id.
        loading = view.findViewById(R.id.loading);

        no_internet.setVisibility(View.GONE);
        no_items.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        // The list stays hidden until a non-empty result arrives.
        view.findViewById(R.id.recycler).setVisibility(View.GONE);

        Presenter.getInstance(context).executeGetMyPackages(new MyPackagesView() {
            @Override
            public void onSuccess(ArrayList<PackageOwnModelResponse> models) {
                no_internet.setVisibility(View.GONE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);

                // An empty response shows the no-items panel instead of the list.
                if (models.size() != 0) {


                    ArrayList<PackageOwnModelResponse> models_prov = new ArrayList<>();
                    // Names must be non-empty after trimming; entries whose content type is none
                    // of combined, question or video are dropped.
                    for (PackageOwnModelResponse modelResponse : models) {
                        // A combined package is shown as two entries: one for its exam and one for its videos
                        if (modelResponse.getPackage_details().getContent_type().equals("combined")) {
                            String name = modelResponse.getPackage_details().getName().trim();
                            // The trailing bar is removed so the added " | [Exam]" or " | [Video]"
                            // suffix does not repeat it.
                            if (name.charAt(name.length() - 1) == '|') {
                                name = name.substring(0, name.length() - 1);
                            }
                            Gson gson = new Gson();
                            // The JSON round trip makes two independent deep copies, so the exam
                            // entry and the video entry can get different types and names.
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
                            // Names that already end in a bar only get the tag appended, e.g.
                            // "Math |" becomes "Math | [Exam]".
                            if (name.charAt(name.length() - 1) == '|') {
                                modelResponse.getPackage_details().setName(name + " [Exam]");
                            } else {
                                modelResponse.getPackage_details().setName(name + " | [Exam]");
                            }
                            models_prov.add(modelResponse);
                        } else if (modelResponse.getPackage_details().getContent_type().equals("video")) {
                            String name = modelResponse.getPackage_details().getName().trim();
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
                    // Vertical list, with no snap helper, unlike the paged home sections.
                    recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                    OwnCoursesAdapter adapter = new OwnCoursesAdapter(context);
                    recycler.setAdapter(adapter);
                    // Models are set on the adapter's field directly, so the full refresh on the
                    // next line is required.
                    adapter.models = models_prov;
                    adapter.notifyDataSetChanged();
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


}
