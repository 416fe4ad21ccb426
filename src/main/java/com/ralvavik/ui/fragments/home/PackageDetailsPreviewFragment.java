/*
 * Shows a preview of one package: prices, counts, question totals, HTML description sections, a
 * collapsible chapter list and a review summary. setup puts the screen into a loading state and
 * asks Presenter for the package. Its success callback fills every view, stores the model in
 * packageOwnModel and only then calls loadPackageReviews, which needs that model's id and rate.
 * onClick depends on the same stored model for the enroll link, and it also toggles the chapter
 * list that the success path leaves hidden. Enrolling and the review summary are both wired inside
 * the success branch, so neither happens unless the details request succeeds.
 */
package com.ralvavik.ui.fragments.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralvavik.R;
import com.ralvavik.network.body.GetReviewsInput;
import com.ralvavik.network.interfaces.LoadReviewsView;
import com.ralvavik.network.interfaces.MyPackageDetailsView;
import com.ralvavik.network.models.PackageOwnModel;
import com.ralvavik.network.models.PackageSubModel;
import com.ralvavik.network.models.ReviewModel;
import com.ralvavik.network.models.ReviewModelResponse;
import com.ralvavik.network.presenters.Presenter;
import com.ralvavik.ui.adapters.CourseChaptersAdapter;
import com.ralvavik.ui.adapters.ReviewsAdapter;
import com.ralvavik.utilities.base.BaseFragment;

public class PackageDetailsPreviewFragment extends BaseFragment implements View.OnClickListener {


    private Context context;
    private View view;
    private static final String ARG_PACKAGE_ID = "param1";

    private String packageId;
    private LinearLayout data_layout;
    private ProgressBar loading_data;
    private ViewGroup no_internet, no_items, loading;
    /**
     * Set only in the details success callback; onClick and loadPackageReviews read it later, and
     * it stays null if that request fails.
     */
    private PackageOwnModel packageOwnModel;

    public PackageDetailsPreviewFragment() {
        // Required empty public constructor
    }

    /**
     * The id is stored under ARG_PACKAGE_ID and passed unchanged to the details request in setup.
     */
    public static PackageDetailsPreviewFragment newInstance(String package_id) {
        PackageDetailsPreviewFragment fragment = new PackageDetailsPreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PACKAGE_ID, package_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            packageId = getArguments().getString(ARG_PACKAGE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_package_details_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setup(view);
    }

    @Override
    public void setup(View view) {
        context = getActivity();
        this.view = view;
        data_layout = view.findViewById(R.id.data_layout);
        loading_data = view.findViewById(R.id.loading_data);

        no_internet = view.findViewById(R.id.no_internet);
        no_items = view.findViewById(R.id.no_items);
        loading = view.findViewById(R.id.loading);

        // Hides the content and shows the spinner until the details request answers; both
        // callbacks reverse this.
        data_layout.setVisibility(View.GONE);
        loading_data.setVisibility(View.VISIBLE);

        // manage_videos is wired at once, while enroll_now is wired only after a successful load,
        // because the enroll handler reads the link from packageOwnModel.
        view.findViewById(R.id.manage_videos).setOnClickListener(this);

        // The chapter list starts hidden; only the manage_videos toggle in onClick reveals it.
        view.findViewById(R.id.recycler).setVisibility(View.GONE);

        Presenter.getInstance(getContext()).executeGetMyPackageDetails(packageId, new MyPackageDetailsView() {
            @Override
            public void onSuccess(PackageOwnModel packageModel) {
                // Kept so that onClick and loadPackageReviews can use this model after the
                // callback returns.
                packageOwnModel = packageModel;
                ((TextView) view.findViewById(R.id.name)).setText(packageModel.getName());
                ((TextView) view.findViewById(R.id.price_before)).setText(packageModel.getPrevious_price());
                ((TextView) view.findViewById(R.id.price_before)).setPaintFlags(((TextView) view.findViewById(R.id.price_before)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                ((TextView) view.findViewById(R.id.price_after)).setText(packageModel.getCurrent_price());

                // Registered only here, so a tap on enroll_now can reach onClick only after
                // packageOwnModel has been assigned.
                view.findViewById(R.id.enroll_now).setOnClickListener(PackageDetailsPreviewFragment.this);

                ((RatingBar) view.findViewById(R.id.rating_bar)).setRating(packageModel.getRate());
                ((TextView) view.findViewById(R.id.number_students)).setText(String.valueOf(packageModel.getNumber_of_students()));
                ((TextView) view.findViewById(R.id.lectures)).setText(packageModel.getNumber_of_lectures() + " Lectures");
                ((TextView) view.findViewById(R.id.practice_testing)).setText(String.valueOf(packageModel.getNumber_of_practical_tests()));
                ((TextView) view.findViewById(R.id.language)).setText(packageModel.getLanguage());
                ((TextView) view.findViewById(R.id.access)).setText(packageModel.getAccess() + " Days");
                ((TextView) view.findViewById(R.id.duration)).setText(packageModel.getDuration());

                // Sums getQuestions_number over each group list to show a total per category. For
                // example, process groups with 40, 35 and 25 questions display "100 QUESTIONS",
                // and an empty list displays "0 QUESTIONS".
                int process_groups_questions = 0;
                int chapters_questions = 0;
                int exams_questions = 0;

                for (PackageSubModel packageSubModel : packageModel.getProcess_groups()) {
                    process_groups_questions = process_groups_questions + packageSubModel.getQuestions_number();
                }

                for (PackageSubModel packageSubModel : packageModel.getChapters()) {
                    chapters_questions = chapters_questions + packageSubModel.getQuestions_number();
                }

                for (PackageSubModel packageSubModel : packageModel.getExams()) {
                    exams_questions = exams_questions + packageSubModel.getQuestions_number();
                }

                ((TextView) view.findViewById(R.id.process_groups)).setText(process_groups_questions + " QUESTIONS");
                ((TextView) view.findViewById(R.id.knowledge_area)).setText(chapters_questions + " QUESTIONS");
                ((TextView) view.findViewById(R.id.mock_exams)).setText(exams_questions + " QUESTIONS");

                // content_type decides which sections show: "combined" shows all four, "question"
                // shows only the question section, and "video" shows every section except the
                // question one. Any other value leaves the four sections at their layout
                // visibility. getContent_type must be non-null.
                if (packageModel.getContent_type().equals("combined")) {
                    view.findViewById(R.id.question_layout).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.recycler_layout).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.lectures_layout).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.duration_layout).setVisibility(View.VISIBLE);
                } else if (packageModel.getContent_type().equals("question")) {
                    view.findViewById(R.id.question_layout).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.recycler_layout).setVisibility(View.GONE);
                    view.findViewById(R.id.lectures_layout).setVisibility(View.GONE);
                    view.findViewById(R.id.duration_layout).setVisibility(View.GONE);
                } else if (packageModel.getContent_type().equals("video")) {
                    view.findViewById(R.id.question_layout).setVisibility(View.GONE);
                    view.findViewById(R.id.recycler_layout).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.lectures_layout).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.duration_layout).setVisibility(View.VISIBLE);
                }

                // Certification arrives as an integer flag; only 1 shows "Yes", and every other
                // value shows "No".
                if (packageModel.getCertification() == 1) {
                    ((TextView) view.findViewById(R.id.certificate)).setText("Yes");
                } else {
                    ((TextView) view.findViewById(R.id.certificate)).setText("No");
                }

                // The trending badge uses the same rule: only 1 shows it.
                if (packageModel.getTrending() == 1) {
                    view.findViewById(R.id.trending_layout).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.trending_layout).setVisibility(View.GONE);
                }

                ((TextView) view.findViewById(R.id.what_you_learn)).setText(Html.fromHtml(packageModel.getWhat_you_learn()));

                ((TextView) view.findViewById(R.id.requirement)).setText(Html.fromHtml(packageModel.getRequirement()));

                ((TextView) view.findViewById(R.id.description)).setText(Html.fromHtml(packageModel.getDescription()));

                ((TextView) view.findViewById(R.id.who_is_course_for)).setText(Html.fromHtml(packageModel.getWho_course_for()));

                // These panels belong to the list area and are cleared once the details have
                // arrived.
                no_internet.setVisibility(View.GONE);
                no_items.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                // The chapter adapter receives the chapters and the whole model. The list stays
                // GONE even when chapters exist, so only manage_videos can show it.
                RecyclerView recyclerView = view.findViewById(R.id.recycler);
                recyclerView.setVisibility(View.GONE);
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                CourseChaptersAdapter chaptersAdapter = new CourseChaptersAdapter(context, false);
                recyclerView.setAdapter(chaptersAdapter);
                chaptersAdapter.models = packageModel.getChapters();
                chaptersAdapter.packageOwnModel = packageModel;
                chaptersAdapter.notifyDataSetChanged();

                if (packageModel.getChapters().isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                }
                data_layout.setVisibility(View.VISIBLE);
                loading_data.setVisibility(View.GONE);

                // Reviews are requested only after packageOwnModel was assigned above, because the
                // request uses its id and the summary uses its rate.
                loadPackageReviews();
            }

            @Override
            public void onFailure() {
                // On failure the content area is still revealed with whatever text the layout
                // holds. packageOwnModel stays null, so enroll_now has no listener and no reviews
                // load.
                data_layout.setVisibility(View.VISIBLE);
                loading_data.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. enroll_now opens the package's buyer link through an ACTION_VIEW
        // intent, and manage_videos flips the chapter list between GONE and VISIBLE.
        switch (view.getId()) {
            case R.id.enroll_now:
                String url = packageOwnModel.getBuyer_link();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                getContext().startActivity(i);
                break;
            case R.id.manage_videos:
                // this.view is needed because the parameter named view is the clicked button, not
                // the fragment's root view.
                if (this.view.findViewById(R.id.recycler).getVisibility() == View.GONE) {
                    this.view.findViewById(R.id.recycler).setVisibility(View.VISIBLE);
                } else {
                    this.view.findViewById(R.id.recycler).setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Fetches the package's reviews in one large page and builds the summary: the review list, the
     * overall rate, the total count and a percentage bar for each star value.
     */
    private void loadPackageReviews() {
        if (packageOwnModel != null) {
            GetReviewsInput getReviewsInput = new GetReviewsInput();
            getReviewsInput.setPackage_id(packageOwnModel.getId());
            // One page of up to 1000 is requested so that the count and percentages come from a
            // single response. total_rate_count is the size of the list actually returned.
            getReviewsInput.setPer_page(1000L);
            Presenter.getInstance(context).executeGetReviews(getReviewsInput, new LoadReviewsView() {
                @Override
                public void onSuccess(ReviewModelResponse reviewModelsResponse) {
                    RecyclerView recyclerView = view.findViewById(R.id.recycler_reviews);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    ReviewsAdapter reviewsAdapter = new ReviewsAdapter(context);
                    recyclerView.setAdapter(reviewsAdapter);
                    reviewsAdapter.setModels(reviewModelsResponse.getData());
                    reviewsAdapter.notifyDataSetChanged();

                    TextView total_rate_number = view.findViewById(R.id.total_rate_number);
                    RatingBar rating_bar_course_reviews = view.findViewById(R.id.rating_bar_course_reviews);
                    TextView total_rate_count = view.findViewById(R.id.total_rate_count);

                    ProgressBar rating_5_stars_progress = view.findViewById(R.id.rating_5_stars_progress);
                    ProgressBar rating_4_stars_progress = view.findViewById(R.id.rating_4_stars_progress);
                    ProgressBar rating_3_stars_progress = view.findViewById(R.id.rating_3_stars_progress);
                    ProgressBar rating_2_stars_progress = view.findViewById(R.id.rating_2_stars_progress);
                    ProgressBar rating_1_stars_progress = view.findViewById(R.id.rating_1_stars_progress);

                    TextView rating_5_stars_number = view.findViewById(R.id.rating_5_stars_number);
                    TextView rating_4_stars_number = view.findViewById(R.id.rating_4_stars_number);
                    TextView rating_3_stars_number = view.findViewById(R.id.rating_3_stars_number);
                    TextView rating_2_stars_number = view.findViewById(R.id.rating_2_stars_number);
                    TextView rating_1_stars_number = view.findViewById(R.id.rating_1_stars_number);


                    // The headline number and stars use the package's own rate, not an average
                    // computed from the loaded reviews.
                    total_rate_number.setText(packageOwnModel.getRate() + "");
                    rating_bar_course_reviews.setRating(packageOwnModel.getRate());
                    total_rate_count.setText(String.valueOf(reviewModelsResponse.getData().size()));

                    int rate_5 = 0;
                    int rate_4 = 0;
                    int rate_3 = 0;
                    int rate_2 = 0;
                    int rate_1 = 0;

                    // Rates are compared as strings. A rate other than "1" to "5" counts toward
                    // the total but toward no bar, so the five percentages can add up to less than
                    // 100.
                    for (ReviewModel review : reviewModelsResponse.getData()) {
                        if (review.getRate().equals("1")) rate_1++;
                        else if (review.getRate().equals("2")) rate_2++;
                        else if (review.getRate().equals("3")) rate_3++;
                        else if (review.getRate().equals("4")) rate_4++;
                        else if (review.getRate().equals("5")) rate_5++;
                    }

                    // Each bar shows the share of returned reviews with that rate, truncated
                    // toward zero. For example, 3 of 7 reviews at "5" gives 3/7*100 = 42.86, shown
                    // as 42. With no reviews, 0/0 is NaN, and the int cast turns it into 0.
                    rating_1_stars_progress.setProgress((int) (((double) rate_1 / reviewModelsResponse.getData().size()) * 100));
                    rating_2_stars_progress.setProgress((int) (((double) rate_2 / reviewModelsResponse.getData().size()) * 100));
                    rating_3_stars_progress.setProgress((int) (((double) rate_3 / reviewModelsResponse.getData().size()) * 100));
                    rating_4_stars_progress.setProgress((int) (((double) rate_4 / reviewModelsResponse.getData().size()) * 100));
                    rating_5_stars_progress.setProgress((int) (((double) rate_5 / reviewModelsResponse.getData().size()) * 100));

                    // Each label reads back the progress just set, so the text and its bar always
                    // agree.
                    rating_1_stars_number.setText(rating_1_stars_progress.getProgress() + "%");
                    rating_2_stars_number.setText(rating_2_stars_progress.getProgress() + "%");
                    rating_3_stars_number.setText(rating_3_stars_progress.getProgress() + "%");
                    rating_4_stars_number.setText(rating_4_stars_progress.getProgress() + "%");
                    rating_5_stars_number.setText(rating_5_stars_progress.getProgress() + "%");

                }

                // On failure the reviews area keeps its layout state and the rest of the screen is
                // unchanged.
                @Override
                public void onFailure() {

                }
            });
        }

    }

}
