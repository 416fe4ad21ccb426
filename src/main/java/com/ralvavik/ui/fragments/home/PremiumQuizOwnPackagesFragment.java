/*
 * Lists the packages returned by the own-packages endpoint. onCreateView wires two buttons that
 * replace this screen, sets up a one-column RecyclerView with a new OwnPackagesAdapter, empties
 * the adapter's static packageModels list and starts loadAllPackages. That method sends a GET with
 * a bearer token through Volley, turns each entry of the response's data array into a
 * PackageOwnModel2, and then settles the loading spinner and the empty-state view. loadPackage
 * fetches one package from its link and appends a model that carries the package's name, using the
 * same list, adapter and views.
 */
package com.ralvavik.ui.fragments.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralvavik.R;
import com.ralvavik.network.models.PackageOwnModel2;
import com.ralvavik.ui.adapters.OwnPackagesAdapter;
import com.ralvavik.utilities.Prefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PremiumQuizOwnPackagesFragment extends Fragment implements View.OnClickListener {

    View view;
    /**
     * These are static, so they are shared by every instance of this fragment and reachable from
     * other classes. Each onCreateView overwrites them.
     */
    public static RecyclerView recyclerView;
    public static GridLayoutManager layoutManager;
    public static OwnPackagesAdapter adapter;
    Context context;
    ProgressBar packages_loading;
    LinearLayout packages_no_items;

    public PremiumQuizOwnPackagesFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_premium_quiz_own_packages, container, false);
        context = getContext();


        view.findViewById(R.id.free_packages).setOnClickListener(this);
        view.findViewById(R.id.premium_packages).setOnClickListener(this);


        packages_loading = view.findViewById(R.id.packages_loading);
        packages_no_items = view.findViewById(R.id.packages_no_items);
        recyclerView = view.findViewById(R.id.packages_recycler_view);
        // A span count of 1 makes the grid a single column.
        layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // packageModels is static and outlives any one view. Clearing it before the new adapter is
        // built keeps a repeat visit from showing the previous load's packages and appending
        // duplicates after them.
        OwnPackagesAdapter.packageModels.clear();
        adapter = new OwnPackagesAdapter(context);
        recyclerView.setAdapter(adapter);

        loadAllPackages();
        return view;
    }


    /**
     * Appends one model per owned package to the static OwnPackagesAdapter.packageModels, which
     * onCreateView clears before each load.
     */
    private void loadAllPackages() {

        StringRequest request = new StringRequest(Request.Method.GET, "https://exams.example/api/packages/own", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                // array stays null when the body is not JSON or has no "data" array. In that case
                // the loop is skipped, and only the code after it decides the empty state.
                JSONArray array = null;
                try {
                    array = new JSONObject(response).getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (array != null) {
                    // Each element needs a "package_id" and a "details" object holding "link". An
                    // element missing either one throws inside the inner try and is skipped, while
                    // the rest still load. The third model field is left empty here, whereas
                    // loadPackage puts the package's name there.
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject jsonObject = array.getJSONObject(i);
                            JSONObject details = jsonObject.getJSONObject("details");
                            OwnPackagesAdapter.packageModels.add(new PackageOwnModel2("" + jsonObject.getString("package_id"), "" + details.getString("link"), ""));
                            // size() - 1 is the index of the model just appended. For example, the
                            // third model added is reported as inserted at position 2.
                            adapter.notifyItemInserted(OwnPackagesAdapter.packageModels.size() - 1);
                            // The spinner is hidden as soon as an item has been added, and at the
                            // latest once the response has been read.
                            packages_loading.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }

                // The spinner is hidden here without any condition, so a response with no usable
                // entries still ends the loading state.
                packages_loading.setVisibility(View.GONE);
                // The empty state follows the shared list.
                if (OwnPackagesAdapter.packageModels.size() != 0)
                    packages_no_items.setVisibility(View.GONE);
                else packages_no_items.setVisibility(View.VISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path hides the spinner but leaves packages_no_items as it was, so the
                // empty-state view is not shown after a failed request.
                packages_loading.setVisibility(View.GONE);
                if (error instanceof NetworkError) {
                    Toast.makeText(context, "Check Internet Connection!", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(context, "Response error check your network" + error.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
        ) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + new Prefs(getContext()).getACCESS_TOKEN());
                headers.put("Accept", "application/json");
                return headers;
            }

        };


        // A new request queue is created for every call rather than reusing one.
        Volley.newRequestQueue(context).add(request);
    }

    /**
     * Fetches a single package from its link. On success it appends a model made of the given id,
     * the given link and the "name" from the response's "data" object. If parsing fails, nothing
     * is appended, but the empty-state check still runs. Unlike loadAllPackages, the error path
     * does not touch the loading spinner.
     */
    private void loadPackage(final String package_id, final String link) {
        StringRequest request = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    JSONObject package_data = object.getJSONObject("data");
                    OwnPackagesAdapter.packageModels.add(new PackageOwnModel2("" + package_id, "" + link, ""
                            + package_data.getString("name")));
                    adapter.notifyItemInserted(OwnPackagesAdapter.packageModels.size() - 1);
                    packages_loading.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (OwnPackagesAdapter.packageModels.size() != 0)
                    packages_no_items.setVisibility(View.GONE);
                else packages_no_items.setVisibility(View.VISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                    Toast.makeText(context, "Check Internet Connection!", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(context, "Response error check your network" + error.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + new Prefs(getContext()).getACCESS_TOKEN());
                headers.put("Accept", "application/json");
                return headers;
            }

        };


        Volley.newRequestQueue(context).add(request);
    }

    /**
     * Both buttons replace whatever is in R.id.container using the same slide animations. The
     * transaction is not added to the back stack, so Back does not return to this list.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.free_packages) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);


            Fragment quizCreateFragment = new QuizCreateFragment();
            transaction.replace(R.id.container, quizCreateFragment);
            transaction.commit();

        } else if (id == R.id.premium_packages) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);


            Fragment packagesFragment = new PackagesFragment();
            transaction.replace(R.id.container, packagesFragment);
            transaction.commit();

        }
    }
}
