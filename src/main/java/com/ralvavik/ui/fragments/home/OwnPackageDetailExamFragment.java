/*
 * Loads the details of one owned package and lets the user open a chapter, process group or full
 * mock exam from it. onCreate reads the package id from the arguments, and onViewCreated shows the
 * loading panel and requests the details. On success the name, description and three lists are
 * stored, and each list fills its own spinner. Every spinner puts a placeholder at position 0.
 * Picking a real entry sets exam_type and calls onExamClick, which swaps in PackageItemFragment.
 * The three lists, their selected indices and exam_type are shared between the network callback,
 * the spinner listeners and onExamClick.
 */
package com.ralvavik.ui.fragments.home;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvavik.R;
import com.ralvavik.network.interfaces.MyPackageDetailsView;
import com.ralvavik.network.models.PackageOwnModel;
import com.ralvavik.network.models.PackageSubModel;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.adapters.OwnPackageExamsAdapter;
import com.ralvavik.utilities.base.BaseFragment;
import com.ralvavik.utilities.customViews.NoDefaultSpinner;

import java.util.ArrayList;

public class OwnPackageDetailExamFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key shared by newInstance and onCreate, so the two must use this same constant.
     */
    private static final String ARG_PACKAGE_ID = "param1";

    /**
     * Stays null if the fragment was created without arguments, and is then sent as null with the
     * details request.
     */
    private String packageId;
    /**
     * Written by a spinner listener just before it calls onExamClick, which compares it with
     * equals, so it must be set before that call.
     */
    private String exam_type;
    private NoDefaultSpinner show_chaptersSpinner, show_process_groupsSpinner, show_examsSpinner;
    private Context context;

    private PackageOwnModel packageOwnModel;

    private ViewGroup no_internet, no_items, loading;
    private TextView package_name, package_description;

    private View view, show_chapters, show_exams, show_process_groups;
    private OwnPackageExamsAdapter adapter ;
    /**
     * Each holds a spinner position counted with the placeholder, so 0 means the placeholder;
     * getDropDownView compares against it to highlight the chosen row.
     */
    private int chaptersSelectedIndex = 0, process_groupsSelectedIndex = 0, examsSelectedIndex = 0;
    /**
     * Start empty and are replaced with the model's lists in onSuccess, before any spinner is
     * filled.
     */
    ArrayList<PackageSubModel> chapters = new ArrayList<>(), processGroups = new ArrayList<>(), exams = new ArrayList<>();

    /**
     * The id is stored under ARG_PACKAGE_ID and read back as packageId in onCreate. It is sent
     * with the details request and becomes part of the next screen's arguments.
     */
    public static OwnPackageDetailExamFragment newInstance(String id) {
        OwnPackageDetailExamFragment fragment = new OwnPackageDetailExamFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PACKAGE_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built without newInstance; packageId is then
        // left unset.
        if (getArguments() != null) {
            packageId = getArguments().getString(ARG_PACKAGE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_own_package_detail_exam, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cached because the spinner adapters, the background helpers and swapFragmentHome all
        // need a Context.
        context = getContext();
        this.view = view;

        show_chaptersSpinner = view.findViewById(R.id.show_chapters);
        show_process_groupsSpinner = view.findViewById(R.id.show_process_groups);
        show_examsSpinner = view.findViewById(R.id.show_exams);

        // Prompts match the placeholder text that each fill method puts at position 0.
        show_chaptersSpinner.setPrompt("Knowledge Area");
        show_process_groupsSpinner.setPrompt("Process Groups");
        show_examsSpinner.setPrompt("Full Mock Exams");

        package_name = view.findViewById(R.id.package_name);
        package_description = view.findViewById(R.id.package_description);
        no_internet = view.findViewById(R.id.no_internet);
        no_items = view.findViewById(R.id.no_items);
        loading = view.findViewById(R.id.loading);

        // Initial state: only the loading panel is visible; onSuccess and onFailure hide it again
        // but do not show the recycler.
        no_internet.setVisibility(View.GONE);
        no_items.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        view.findViewById(R.id.recycler).setVisibility(View.GONE);

        // Both callbacks toggle the same three panels; only onSuccess stores the model and fills
        // the spinners.
        Presenter.getInstance(context).executeGetMyPackageDetails(packageId, new MyPackageDetailsView() {
            @Override
            public void onSuccess(PackageOwnModel data) {
                packageOwnModel = data;
                no_internet.setVisibility(View.GONE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                package_name.setText(data.getName());

                // Html.fromHtml turns the description's markup into styled text instead of showing
                // raw tags.
                package_description.setText(Html.fromHtml(data.getDescription()));
                // The fields are reassigned first because the fill methods read chapters,
                // processGroups and exams, not the model.
                chapters = data.getChapters();
                processGroups = data.getProcess_groups();
                exams = data.getExams();

                // The three fills are independent; each builds its own adapter and listener from
                // its own list.
                fillDataChapters();
                fillDataProcessGroups();
                fillDataExams();

            }

            @Override
            public void onFailure() {
                no_internet.setVisibility(View.VISIBLE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);

            }
        });

    }

    private void fillDataChapters() {

        // The placeholder at index 0 shifts every entry by one, so choice position p maps to
        // chapters.get(p - 1); with 3 chapters there are 4 choices, and position 2 opens
        // chapters.get(1).
        ArrayList<String> choices = new ArrayList<>();
        choices.add("Knowledge Area");
        for (int i = 0; i < chapters.size(); i++) {
            choices.add(chapters.get(i).getName());
        }

        ArrayAdapter<PackageSubModel> objectArrayAdapter =
                new ArrayAdapter<PackageSubModel>(context, R.layout.layout_custom_spinner_view, chapters);

        // Overrides the row views only to recolour them; the text still comes from choices.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.layout_custom_spinner_view, choices) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                // The closed spinner always shows its text in the primary colour, whatever is
                // selected.
                tv.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                tv.setBackgroundColor(getContext().getResources().getColor(R.color.lightGray));
                // The dropdown row equal to the stored selection is inverted; with
                // chaptersSelectedIndex 2 the third row, the second chapter, is white on the
                // primary colour.
                if (position == (chaptersSelectedIndex)) {
                    tv.setTextColor(getContext().getResources().getColor(R.color.white));
                    tv.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                }
                return view;
            }
        };
        dataAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_item);
        show_chaptersSpinner.setAdapter(dataAdapter);
        show_chaptersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Stored before the placeholder check so that picking the placeholder also moves
                // the highlight back to row 0.
                chaptersSelectedIndex = position;
                // Position 0 is the placeholder, so it never opens a screen, including the
                // selection set by setSelection(0).
                if (position != 0) {
                    exam_type = "bychapter";
                    // Id and question count are turned into strings because onExamClick and
                    // PackageItemFragment take strings.
                    onExamClick(String.valueOf(chapters.get(position - 1).getId()), chapters.get(position - 1).getName(), String.valueOf(chapters.get(position - 1).getQuestions_number()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        // Starts on the placeholder so nothing is opened until the user picks an entry.
        show_chaptersSpinner.setSelection(0);
    }

    private void fillDataProcessGroups() {

        ArrayList<String> choices = new ArrayList<>();
        // Same layout as the chapters spinner: placeholder first, so position p maps to
        // processGroups.get(p - 1).
        choices.add("Process Groups");
        for (int i = 0; i < processGroups.size(); i++) {
            choices.add(processGroups.get(i).getName());
        }

        ArrayAdapter<PackageSubModel> objectArrayAdapter =
                new ArrayAdapter<>(context, R.layout.layout_custom_spinner_view, processGroups);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.layout_custom_spinner_view, choices) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                tv.setBackgroundColor(getContext().getResources().getColor(R.color.lightGray));
                // Highlights the row at process_groupsSelectedIndex, which this spinner's listener
                // updates on every pick.
                if (position == (process_groupsSelectedIndex)) {
                    tv.setTextColor(getContext().getResources().getColor(R.color.white));
                    tv.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                }
                return view;
            }
        };
        dataAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_item);
        show_process_groupsSpinner.setAdapter(dataAdapter);
        show_process_groupsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Updated even for the placeholder so the dropdown highlight follows the last
                // pick.
                process_groupsSelectedIndex = position;
                if (position != 0) {
                    // Marks the pick as a process group before onExamClick reads exam_type.
                    exam_type = "byprocess";
                    onExamClick(String.valueOf(processGroups.get(position - 1).getId()), processGroups.get(position - 1).getName(), String.valueOf(processGroups.get(position - 1).getQuestions_number()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        show_process_groupsSpinner.setSelection(0);
    }

    private void fillDataExams() {

        ArrayList<String> choices = new ArrayList<>();
        // Placeholder first, so position p maps to exams.get(p - 1).
        choices.add("Full Mock Exams");
        for (int i = 0; i < exams.size(); i++) {
            choices.add(exams.get(i).getName());
        }

        ArrayAdapter<PackageSubModel> objectArrayAdapter =
                new ArrayAdapter<>(context, R.layout.layout_custom_spinner_view, exams);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.layout_custom_spinner_view, choices) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                tv.setBackgroundColor(getContext().getResources().getColor(R.color.lightGray));
                // Uses examsSelectedIndex, which only this spinner's listener writes.
                if (position == (examsSelectedIndex)) {
                    tv.setTextColor(getContext().getResources().getColor(R.color.white));
                    tv.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                }
                return view;
            }
        };
        dataAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_item);
        show_examsSpinner.setAdapter(dataAdapter);
        show_examsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                examsSelectedIndex = position;
                if (position != 0) {
                    // Marks the pick as a full exam before onExamClick reads exam_type.
                    exam_type = "exam";
                    onExamClick(String.valueOf(exams.get(position - 1).getId()), exams.get(position - 1).getName(), String.valueOf(exams.get(position - 1).getQuestions_number()));

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        show_examsSpinner.setSelection(0);
    }


    /**
     * Switches between the three tabs. The tapped view gets the filled style and the other two get
     * the border style. The adapter then gets the matching type and list from packageOwnModel and
     * is refreshed with notifyDataSetChanged, so the details must have loaded before a click.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_exams:
                setViewSelected(this.view.findViewById(R.id.show_exams));
                setViewUnselected(this.view.findViewById(R.id.show_process_groups));
                setViewUnselected(this.view.findViewById(R.id.show_chapters));
                adapter.setExam_type("exam");
                adapter.packageExamModels = packageOwnModel.getExams();
                adapter.notifyDataSetChanged();
                break;
            case R.id.show_process_groups:
                setViewUnselected(this.view.findViewById(R.id.show_exams));
                setViewSelected(this.view.findViewById(R.id.show_process_groups));
                setViewUnselected(this.view.findViewById(R.id.show_chapters));
                adapter.setExam_type("byprocess");
                adapter.packageExamModels = packageOwnModel.getProcess_groups();
                adapter.notifyDataSetChanged();
                break;
            case R.id.show_chapters:
                setViewUnselected(this.view.findViewById(R.id.show_exams));
                setViewUnselected(this.view.findViewById(R.id.show_process_groups));
                setViewSelected(this.view.findViewById(R.id.show_chapters));
                adapter.setExam_type("bychapter");
                adapter.packageExamModels = packageOwnModel.getChapters();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Before API 16 only setBackgroundDrawable exists, so the branch picks the call the running
     * platform has; the cast means the view must be a TextView.
     */
    private void setViewSelected(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.button_blue_background));
        else view.setBackground(ContextCompat.getDrawable(context, R.drawable.button_blue_background));
        ((TextView) view).setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Mirror of setViewSelected with the border drawable and blue text, so a tab can be reset to
     * its unselected look.
     */
    private void setViewUnselected(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.button_blue_border));
        else view.setBackground(ContextCompat.getDrawable(context, R.drawable.button_blue_border));
        ((TextView) view).setTextColor(context.getResources().getColor(R.color.blue));
    }

    /**
     * Opens the package item screen for the selected chapter, process group or exam.
     */
    private void onExamClick(String examId, String examName, String questionsNumber) {
        String path = null;
        // Each branch joins type, package id and item id with slashes; for example exam_type
        // "bychapter", packageId "7" and examId "3" give "bychapter/7/3".
        if (exam_type.equals("bychapter")) {
            path = exam_type + "/" + packageId + "/" + examId;
        } else if (exam_type.equals("byprocess")) {
            path = exam_type + "/" + packageId + "/" + examId;
        } else if (exam_type.equals("exam")) {
            path = exam_type + "/" + packageId + "/" + examId;
        }
        // The package name is read back from the TextView that onSuccess filled, and the arguments
        // go in the order count, type, package id, package name, item id, item name.
        swapFragmentHome(context, PackageItemFragment.newInstance(questionsNumber, exam_type, packageId, package_name.getText().toString(), examId, examName));
    }


    /**
     * Left empty; the views are looked up and wired in onViewCreated instead.
     */
    @Override
    public void setup(View view) {
    }
}
