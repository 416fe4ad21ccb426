/*
 * Shows the parts of one exam topic inside an owned package and, below them, the score history for
 * the selected part. onCreate reads the arguments written by newInstance. setup maps exam_type to
 * a server topic type, asks Presenter for the parts, fills a PartsAdapter and at once loads
 * results for the first part. The adapter reports clicks back through SelectItem, which reruns
 * loadPartResults for that part number. Every results request therefore reuses the topic_type,
 * package_id and exam_id fixed during setup. Each request switches between loading, empty and
 * no-internet panels so that one state shows at a time.
 */
package com.ralvavik.ui.fragments.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralvavik.R;
import com.ralvavik.network.body.MyQuizListInput;
import com.ralvavik.network.interfaces.GetPartsOfView;
import com.ralvavik.network.interfaces.MyQuizesView;
import com.ralvavik.network.interfaces.PartClickView;
import com.ralvavik.network.models.MyQuizModel;
import com.ralvavik.network.models.PartModelResponse;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.adapters.PartsAdapter;
import com.ralvavik.ui.adapters.ScoreHistoryAdapter;
import com.ralvavik.utilities.base.BaseFragment;

import java.util.ArrayList;

public class OwnPackageTopicPartsFragment extends BaseFragment implements PartClickView {

    private Context context;
    private View view;
    private static final String ARG_PACKAGE_ID = "param1";

    private String exam_id;
    private String exam_name;

    private TextView title;
    private String package_id;
    private String package_name;
    private ViewGroup no_internet, no_items, loading;
    /**
     * The Bundle keys are generic param names, so newInstance and onCreate must use the same
     * constant for each value or the values come back swapped or null.
     */
    private static final String ARG_PACKAGE_NAME = "param2";
    private static final String ARG_EXAM_ID = "param3";
    private static final String ARG_EXAM_NAME = "param4";
    private static final String ARG_EXAM_TYPE = "param0";
    private String exam_type;
    /**
     * Server topic key, filled in setup from exam_type; it starts empty and every loadPartResults
     * call sends it, so setup must run before any results request.
     */
    String topic_type="";

    public OwnPackageTopicPartsFragment() {
        // Required empty public constructor
    }

    /**
     * Stores all five values as strings in the arguments Bundle so they are still there after the
     * fragment is recreated; package_id and exam_id must hold decimal numbers because
     * loadPartResults parses them as long.
     */
    public static OwnPackageTopicPartsFragment newInstance(String exam_type, String package_id, String package_name, String exam_id, String exam_name) {
        OwnPackageTopicPartsFragment fragment = new OwnPackageTopicPartsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EXAM_TYPE, exam_type);
        args.putString(ARG_PACKAGE_ID, package_id);
        args.putString(ARG_PACKAGE_NAME, package_name);
        args.putString(ARG_EXAM_ID, exam_id);
        args.putString(ARG_EXAM_NAME, exam_name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance; otherwise every
        // field stays null.
        if (getArguments() != null) {
            exam_type = getArguments().getString(ARG_EXAM_TYPE);
            package_id = getArguments().getString(ARG_PACKAGE_ID);
            package_name = getArguments().getString(ARG_PACKAGE_NAME);
            exam_id = getArguments().getString(ARG_EXAM_ID);
            exam_name = getArguments().getString(ARG_EXAM_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_own_package_topic_parts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setup(view);
    }

    @Override
    public void setup(View view) {
        this.view = view;
        context = getActivity();
        title = view.findViewById(R.id.title);
        title.setText(package_name + " / " + exam_name);
        no_internet = view.findViewById(R.id.no_internet);
        no_items = view.findViewById(R.id.no_items);
        loading = view.findViewById(R.id.loading);
        // Starts in the loading state: the parts list and both message panels stay hidden until
        // the parts request answers.
        no_internet.setVisibility(View.GONE);
        no_items.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        view.findViewById(R.id.recycler).setVisibility(View.GONE);
        // Maps the screen's exam type onto the server topic key, for example "bychapter" becomes
        // "chapter" and "exam" becomes "exam_by_domain"; any other value is sent unchanged.
        // exam_type must be non-null here.
        topic_type = exam_type;

        if (exam_type.equals("bychapter")){
            topic_type = "chapter";
        }else if(exam_type.equals("byprocess")){
            topic_type = "process_group";
        }else if(exam_type.equals("exam")){
            topic_type = "exam_by_domain";
        }

        // The callback is asynchronous; each branch clears the loading panel and leaves only the
        // list, the empty panel or the no-internet panel visible.
        Presenter.getInstance(context).executeGetPartsOf(topic_type, exam_id, new GetPartsOfView() {
            @Override
            public void onSuccess(PartModelResponse response) {
                no_internet.setVisibility(View.GONE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                if (response.getParts().size() != 0) {
                    RecyclerView recyclerView = view.findViewById(R.id.recycler);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    // The adapter gets the same package and exam identifiers for its rows, and the
                    // fragment registers itself as click listener so a chosen part comes back
                    // through SelectItem.
                    PartsAdapter partsAdapter = new PartsAdapter(context, exam_type, package_name, package_id, exam_id, exam_name);
                    recyclerView.setAdapter(partsAdapter);
                    partsAdapter.models = response.getParts();
                    partsAdapter.notifyDataSetChanged();
                    partsAdapter.setPartClickView(OwnPackageTopicPartsFragment.this);

                    // Results for the first part load straight away, so the score panel is filled
                    // before the user picks anything; this branch runs only when the parts list is
                    // non-empty.
                    loadPartResults(response.getParts().get(0).getPart_number());
                } else {
                    no_internet.setVisibility(View.GONE);
                    no_items.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                no_internet.setVisibility(View.VISIBLE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a MyQuizListInput from topic_type, the parsed package and exam ids and the given part
     * number, then fetches the user's quiz results for that part. Long.parseLong throws
     * NumberFormatException if package_id or exam_id is not a decimal number.
     */
    private void loadPartResults(long part_number) {
        MyQuizListInput myQuizListInput = new MyQuizListInput();
        myQuizListInput.setTopic(topic_type);
        myQuizListInput.setPackage_id(Long.parseLong(package_id));
        myQuizListInput.setTopic_id(Long.parseLong(exam_id));
        myQuizListInput.setPart_id(part_number);

        // The results panel goes back to loading on every call, so switching parts hides the
        // previous list until the new answer arrives.
        view.findViewById(R.id.results_loading).setVisibility(View.VISIBLE);
        view.findViewById(R.id._resultsno_items).setVisibility(View.GONE);
        view.findViewById(R.id.results_recycler).setVisibility(View.GONE);

        Presenter.getInstance(context).executeGetMyQuizes(new MyQuizesView() {
            @Override
            public void onSuccess(ArrayList<MyQuizModel> models) {
                RecyclerView recyclerView = view.findViewById(R.id.results_recycler);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

                // A new adapter is built for each response and replaces the list the previous part
                // showed.
                ScoreHistoryAdapter scoreHistoryAdapter = new ScoreHistoryAdapter(context, package_id, package_name);
                recyclerView.setAdapter(scoreHistoryAdapter);

                scoreHistoryAdapter.models = models;
                scoreHistoryAdapter.notifyDataSetChanged();

                view.findViewById(R.id.results_loading).setVisibility(View.GONE);
                view.findViewById(R.id._resultsno_items).setVisibility(View.GONE);

                // With an empty result the recycler stays visible but shows no rows, and the
                // no-items panel is shown as well.
                if (scoreHistoryAdapter.models.isEmpty()) {
                    view.findViewById(R.id.results_loading).setVisibility(View.GONE);
                    view.findViewById(R.id._resultsno_items).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure() {

                view.findViewById(R.id.results_loading).setVisibility(View.GONE);
                view.findViewById(R.id._resultsno_items).setVisibility(View.VISIBLE);
                view.findViewById(R.id.results_recycler).setVisibility(View.GONE);

            }
        }, myQuizListInput);
    }

    /**
     * Called by PartsAdapter through the PartClickView registered in setup; it reloads only the
     * results panel and leaves the parts list as it is.
     */
    @Override
    public void SelectItem(long part_number) {
        loadPartResults(part_number);
    }
}
