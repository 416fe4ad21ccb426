/*
 * Wraps requests on the Retrofit ApiInterface service so that screens get results through small
 * view callback interfaces instead of handling Call objects themselves. Each public method builds
 * a Call from the shared apiService proxy, enqueues it, and returns at once. The outcome arrives
 * later through one of two paths: a 2xx response goes to the view's onSuccess, usually with the
 * parsed body, while a non-2xx status or a transport or conversion failure goes to onFailure.
 * registration follows its own status rule and message text. The only state is the context and the
 * proxy set in the constructor, and no method depends on another having been called first.
 */
package com.ralvavik.network.presenters;

import android.content.Context;
import android.util.Log;

import com.ralvavik.network.APIClient;
import com.ralvavik.network.ApiInterface;
import com.ralvavik.network.body.FeedbackInput;
import com.ralvavik.network.body.GetReviewsInput;
import com.ralvavik.network.body.GetSpecificVimeoVideoInput;
import com.ralvavik.network.body.LoginInput;
import com.ralvavik.network.body.MyQuizListInput;
import com.ralvavik.network.body.RegistrationInput;
import com.ralvavik.network.body.ReviewInput;
import com.ralvavik.network.body.StoreUserAnswerInput;
import com.ralvavik.network.body.UserQuizScoreInput;
import com.ralvavik.network.body.VideoMarkWatchedInput;
import com.ralvavik.network.interfaces.AddFeedView;
import com.ralvavik.network.interfaces.FreeQuizView;
import com.ralvavik.network.interfaces.FreeVideosView;
import com.ralvavik.network.interfaces.GetCoursesView;
import com.ralvavik.network.interfaces.GetPartsOfView;
import com.ralvavik.network.interfaces.GetVideoHtmlView;
import com.ralvavik.network.interfaces.GetVimeoSpecificVideoView;
import com.ralvavik.network.interfaces.LoadExamTimelineFreeView;
import com.ralvavik.network.interfaces.LoadExamTimelineView;
import com.ralvavik.network.interfaces.LoadFaqView;
import com.ralvavik.network.interfaces.LoadFeedbacksView;
import com.ralvavik.network.interfaces.LoadReviewsView;
import com.ralvavik.network.interfaces.LoadUserInfoView;
import com.ralvavik.network.interfaces.LoginView;
import com.ralvavik.network.interfaces.MyPackageDetailsView;
import com.ralvavik.network.interfaces.MyPackagesView;
import com.ralvavik.network.interfaces.MyQuizesView;
import com.ralvavik.network.interfaces.PackagesView;
import com.ralvavik.network.interfaces.RegistrationView;
import com.ralvavik.network.interfaces.StoreUserScoreView;
import com.ralvavik.network.interfaces.StudyMaterialsView;
import com.ralvavik.network.interfaces.VideoMarkWatchedView;
import com.ralvavik.network.models.AboutDataModel;
import com.ralvavik.network.models.AuthModel;
import com.ralvavik.network.models.CourseModel;
import com.ralvavik.network.models.ExamTimelineFreeModel;
import com.ralvavik.network.models.ExamTimelineModel;
import com.ralvavik.network.models.FacModel;
import com.ralvavik.network.models.FeedbackModelResponse;
import com.ralvavik.network.models.FreeQuizModelResponse;
import com.ralvavik.network.models.MaterialOuterModel;
import com.ralvavik.network.models.MessageModel;
import com.ralvavik.network.models.MetaCodeModelResponse;
import com.ralvavik.network.models.MyQuizModel;
import com.ralvavik.network.models.PackageOwnModel;
import com.ralvavik.network.models.PackageOwnModelResponse;
import com.ralvavik.network.models.PartModelResponse;
import com.ralvavik.network.models.ReviewModelResponse;
import com.ralvavik.network.models.UserInfoModel;
import com.ralvavik.network.models.VideoMarkWatchedResponse;
import com.ralvavik.network.models.VideoModel;
import com.ralvavik.network.models.vimeo.VimeoRequest;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Presenter {
    /**
     * Kept for the presenter's lifetime. The anonymous callbacks below capture this presenter, so
     * a pending request keeps the presenter and this context reachable until its callback has run.
     */
    private Context context;

    /**
     * Retrofit proxy created once per presenter. Each interface method returns a new Call, and a
     * Call can be enqueued only once, so every execute method asks for a fresh Call rather than
     * storing one.
     */
    private ApiInterface apiService;

    /**
     * Constructs a new Presenter on every call rather than returning a shared one. Callers may
     * create as many as they like, and each gets its own context reference and proxy.
     */
    public static Presenter getInstance(Context context) {
        return new Presenter(context);
    }

    private Presenter(Context context) {
        this.context = context;
        // create() builds the implementation from the annotations on ApiInterface. Doing it here
        // lets every execute method reuse the same proxy without rebuilding it.
        this.apiService = APIClient.getClient(context).create(ApiInterface.class);
    }

    /**
     * Sends the login body and reports to the view. The AuthModel body goes to onSuccess, and any
     * error status or failure goes to onFailure with no detail.
     */
    public void executeLogin(LoginInput loginInput, LoginView view) {
        Call<AuthModel> call = apiService.getLogin(loginInput);
        call.enqueue(new Callback<AuthModel>() {
            @Override
            public void onResponse(Call<AuthModel> call, Response<AuthModel> response) {
                // isSuccessful() is true for status codes 200 to 299 only. A 401 for bad
                // credentials therefore takes the else branch.
                if (response.isSuccessful()) {
                    // Retrofit gives a null body for 204 and 205 responses, so the view must
                    // accept a null AuthModel.
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                    // errorBody() is concatenated as an object, so the log shows the
                    // ResponseBody's toString rather than the server's error text.
                    Log.i("apiService", response.message() + " : " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<AuthModel> call, Throwable e) {
                // Retrofit calls this for network errors and for exceptions while building the
                // request or converting the response. The view cannot tell these apart from an
                // HTTP error.
                view.onFailure();
            }
        });
    }

    /**
     * Registers a user and judges success by the exact HTTP status, not by isSuccessful(). The
     * server's response body is never read.
     */
    public void registration(RegistrationInput input, RegistrationView view) {
        Call<MetaCodeModelResponse> call = apiService.registration(input);
        call.enqueue(new Callback<MetaCodeModelResponse>() {
            @Override
            public void onResponse(Call<MetaCodeModelResponse> call, Response<MetaCodeModelResponse> response) {
                // A new model is built and only its code is set. The view receives the status
                // number and nothing parsed from the response.
                MetaCodeModelResponse metaCodeModelResponse = new MetaCodeModelResponse();
                metaCodeModelResponse.setCode(response.code());
                // Only 201 counts as success. A 200 or 204 takes the failure branch just like a
                // 409 or 422, and the view gets the fixed message below in every such case.
                if (response.code() == 201) {
                    view.onSuccess(metaCodeModelResponse);
                } else {
                    view.onFailure("Check your email and phone number");
                }
                // Runs after either branch, so every HTTP response from registration is logged
                // with its status.
                Log.i("MetaCodeModelResponse", response.code() + " : " + response.errorBody());
            }

            @Override
            public void onFailure(Call<MetaCodeModelResponse> call, Throwable e) {
                // getMessage() can be null for some throwables, so the view may receive a null
                // string here.
                view.onFailure(e.getMessage());
            }
        });
    }

    /**
     * Loads the package list. On success the view receives the ArrayList body, which can be null
     * on an empty 2xx response.
     */
    public void executeGetPackages(PackagesView view) {
        Call<ArrayList<PackageOwnModel>> call = apiService.getPackages();
        call.enqueue(new Callback<ArrayList<PackageOwnModel>>() {
            @Override
            public void onResponse(Call<ArrayList<PackageOwnModel>> call, Response<ArrayList<PackageOwnModel>> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<PackageOwnModel>> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Same flow as executeGetPackages, but the query string is handed to the search endpoint as
     * given. Any trimming or empty-query handling is left to the caller and the server.
     */
    public void executeGetPackagesSearch(String query, PackagesView view) {
        Call<ArrayList<PackageOwnModel>> call = apiService.getPackagesSearch(query);
        call.enqueue(new Callback<ArrayList<PackageOwnModel>>() {
            @Override
            public void onResponse(Call<ArrayList<PackageOwnModel>> call, Response<ArrayList<PackageOwnModel>> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<PackageOwnModel>> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Requests the quiz list without a body. The overload further down sends a MyQuizListInput to
     * a different ApiInterface overload. Both deliver to a MyQuizesView in the same way.
     */
    public void executeGetMyQuizes(MyQuizesView view) {
        Call<ArrayList<MyQuizModel>> call = apiService.getMyQuizes();
        call.enqueue(new Callback<ArrayList<MyQuizModel>>() {
            @Override
            public void onResponse(Call<ArrayList<MyQuizModel>> call, Response<ArrayList<MyQuizModel>> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MyQuizModel>> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Loads the FAQ entries as FacModel objects. HTTP errors and transport failures reach the view
     * as the same onFailure call.
     */
    public void executeGetFaq(LoadFaqView view) {
        Call<ArrayList<FacModel>> call = apiService.getFaq();
        call.enqueue(new Callback<ArrayList<FacModel>>() {
            @Override
            public void onResponse(Call<ArrayList<FacModel>> call, Response<ArrayList<FacModel>> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FacModel>> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Loads study materials as a list of MaterialOuterModel. The view receives the list as
     * Retrofit parsed it, without any filtering or sorting here.
     */
    public void executeGetStudyMaterial(StudyMaterialsView view) {
        Call<ArrayList<MaterialOuterModel>> call = apiService.getStudyMaterials();
        call.enqueue(new Callback<ArrayList<MaterialOuterModel>>() {
            @Override
            public void onResponse(Call<ArrayList<MaterialOuterModel>> call, Response<ArrayList<MaterialOuterModel>> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MaterialOuterModel>> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Fetches the current user's profile. The request takes no arguments, so which user is
     * returned is decided by whatever the client sends with the request.
     */
    public void executeGetUserInfo(LoadUserInfoView view) {
        Call<UserInfoModel> call = apiService.getUserInfo();
        call.enqueue(new Callback<UserInfoModel>() {
            @Override
            public void onResponse(Call<UserInfoModel> call, Response<UserInfoModel> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<UserInfoModel> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Overload of executeGetMyQuizes that passes a MyQuizListInput to
     * apiService.getMyQuizes(input). The argument order is the reverse of most methods here: view
     * first, then input.
     */
    public void executeGetMyQuizes(MyQuizesView view, MyQuizListInput input) {
        Call<ArrayList<MyQuizModel>> call = apiService.getMyQuizes(input);
        call.enqueue(new Callback<ArrayList<MyQuizModel>>() {
            @Override
            public void onResponse(Call<ArrayList<MyQuizModel>> call, Response<ArrayList<MyQuizModel>> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MyQuizModel>> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Loads the packages the user owns. Unlike most methods here, it logs details on both failure
     * paths before or after notifying the view.
     */
    public void executeGetMyPackages(MyPackagesView view) {
        Call<ArrayList<PackageOwnModelResponse>> call = apiService.getMyPackages();
        call.enqueue(new Callback<ArrayList<PackageOwnModelResponse>>() {
            @Override
            public void onResponse(Call<ArrayList<PackageOwnModelResponse>> call, Response<ArrayList<PackageOwnModelResponse>> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                    // Logs the status code, the errorBody object's string form and the HTTP reason
                    // phrase, which helps tell a 401 from a 500 when the view only sees onFailure.
                    Log.i("executeGetMyPackages", "response : " + response.code() + "  ,  " + response.errorBody() + "  , " + response.message());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<PackageOwnModelResponse>> call, Throwable e) {
                // getCause() is null when the throwable wraps nothing, so this line can log
                // "onFailure : null". e.getMessage() is not logged here.
                Log.i("executeGetMyPackages", "onFailure : " + e.getCause());
                view.onFailure();
            }
        });
    }

    /**
     * Loads popular packages into a PackagesView, the same interface used by the plain, search,
     * by-course and top-search loaders. A view shared across these methods cannot tell which
     * request answered.
     */
    public void executeGetPopularPackages(PackagesView view) {
        Call<ArrayList<PackageOwnModel>> call = apiService.getPopularPackages();
        call.enqueue(new Callback<ArrayList<PackageOwnModel>>() {
            @Override
            public void onResponse(Call<ArrayList<PackageOwnModel>> call, Response<ArrayList<PackageOwnModel>> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                    // Uses the executeGetMyPackages tag, so filtering logs by that tag shows
                    // entries from both methods.
                    Log.i("executeGetMyPackages", "response : " + response.code() + "  ,  " + response.errorBody() + "  , " + response.message());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<PackageOwnModel>> call, Throwable e) {
                Log.i("executeGetMyPackages", "onFailure : " + e.getCause());
                view.onFailure();
            }
        });
    }

    /**
     * Fetches a video page as raw text instead of a parsed model, which is why the Call is typed
     * to ResponseBody.
     */
    public void executeGetVideoHtml(String videoID, GetVideoHtmlView view) {
        Call<ResponseBody> call = apiService.getVideoHtml(videoID);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body into memory and closes it. It can be
                        // called only once per response.
                        view.onSuccess(response.body().string());
                    } catch (IOException e) {
                        // If reading the body fails, only the stack trace is printed. The view
                        // receives neither onSuccess nor onFailure for this request.
                        e.printStackTrace();
                    }
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                // Logs both the cause and the message, since either may be null depending on the
                // throwable.
                Log.i("executeGetVideoHtml", "onFailure : " + e.getCause() + "   :   " + e.getMessage());
                view.onFailure();
            }
        });
    }

    /**
     * Loads feedback entries using a GetReviewsInput, the same input type executeGetReviews takes.
     * The endpoint chosen on apiService decides which kind of record comes back.
     */
    public void executeFeedbacks(GetReviewsInput input, LoadFeedbacksView view) {
        Call<FeedbackModelResponse> call = apiService.getFeedbacks(input);
        call.enqueue(new Callback<FeedbackModelResponse>() {
            @Override
            public void onResponse(Call<FeedbackModelResponse> call, Response<FeedbackModelResponse> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<FeedbackModelResponse> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Loads reviews for the given input and passes the ReviewModelResponse body straight to the
     * view.
     */
    public void executeGetReviews(GetReviewsInput input, LoadReviewsView view) {
        Call<ReviewModelResponse> call = apiService.getReviews(input);
        call.enqueue(new Callback<ReviewModelResponse>() {
            @Override
            public void onResponse(Call<ReviewModelResponse> call, Response<ReviewModelResponse> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ReviewModelResponse> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Fetches one package by its id. An unknown id gives whatever the server returns, usually a
     * non-2xx status and so onFailure.
     */
    public void executeGetMyPackageDetails(String packageId, MyPackageDetailsView view) {
        Call<PackageOwnModel> call = apiService.getPackageDetails(packageId);
        call.enqueue(new Callback<PackageOwnModel>() {
            @Override
            public void onResponse(Call<PackageOwnModel> call, Response<PackageOwnModel> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<PackageOwnModel> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Loads a quiz's timeline by quiz id for a paid exam. executeGetExamTimelineFree below is the
     * parallel call for free quizzes, with its own model and view types.
     */
    public void executeGetExamTimeline(String quizId, LoadExamTimelineView view) {
        Call<ExamTimelineModel> call = apiService.getQuizTimeLine(quizId);
        call.enqueue(new Callback<ExamTimelineModel>() {
            @Override
            public void onResponse(Call<ExamTimelineModel> call, Response<ExamTimelineModel> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
                // Runs after the view has been notified on either branch and logs the full request
                // URL, including the quiz id it was built from.
                Log.i("GetExamTimeline", "" + call.request().url().toString());
            }

            @Override
            public void onFailure(Call<ExamTimelineModel> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Free-quiz counterpart of executeGetExamTimeline, using getQuizTimeLineFree and
     * ExamTimelineFreeModel. It does not log the URL.
     */
    public void executeGetExamTimelineFree(String quizId, LoadExamTimelineFreeView view) {
        Call<ExamTimelineFreeModel> call = apiService.getQuizTimeLineFree(quizId);
        call.enqueue(new Callback<ExamTimelineFreeModel>() {
            @Override
            public void onResponse(Call<ExamTimelineFreeModel> call, Response<ExamTimelineFreeModel> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ExamTimelineFreeModel> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Submits a quiz score. On success the view is told only that it worked, and the returned
     * MessageModel list is never read.
     */
    public void executeStoreUserExamScore(UserQuizScoreInput input, StoreUserScoreView view) {
        // Logs the input before the request is built, so the entry appears even if the call later
        // fails. Its content depends on UserQuizScoreInput.toString().
        Log.i("storeUserExamScore", "" + input.toString());
        Call<ArrayList<MessageModel>> call = apiService.storeUserExamScore(input);
        call.enqueue(new Callback<ArrayList<MessageModel>>() {
            @Override
            public void onResponse(Call<ArrayList<MessageModel>> call, Response<ArrayList<MessageModel>> response) {
                if (response.isSuccessful()) {
                    view.onSuccess();
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MessageModel>> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Submits one answer and reports through StoreUserScoreView, the same interface as
     * executeStoreUserExamScore. A single view instance used for both cannot tell which request
     * finished.
     */
    public void executeStoreUserAnswer(StoreUserAnswerInput input, StoreUserScoreView view) {
        Call<ArrayList<MessageModel>> call = apiService.storeUserAnswer(input);
        call.enqueue(new Callback<ArrayList<MessageModel>>() {
            @Override
            public void onResponse(Call<ArrayList<MessageModel>> call, Response<ArrayList<MessageModel>> response) {
                if (response.isSuccessful()) {
                    view.onSuccess();
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<MessageModel>> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Marks a video as watched and passes the server's VideoMarkWatchedResponse to the view,
     * rather than just a success signal.
     */
    public void executeSetVideoMarkWatched(VideoMarkWatchedInput input, VideoMarkWatchedView view) {
        Call<VideoMarkWatchedResponse> call = apiService.setVideoMarkWatched(input);
        call.enqueue(new Callback<VideoMarkWatchedResponse>() {
            @Override
            public void onResponse(Call<VideoMarkWatchedResponse> call, Response<VideoMarkWatchedResponse> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<VideoMarkWatchedResponse> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Fetches the parts of a course within a package. Both ids are Strings passed by position, so
     * swapping them still compiles but sends each value in the other's place.
     */
    public void executeGetPartsOf(String courseId, String packageId, GetPartsOfView view) {
        Call<PartModelResponse> call = apiService.getPartsOF(courseId, packageId);
        call.enqueue(new Callback<PartModelResponse>() {
            @Override
            public void onResponse(Call<PartModelResponse> call, Response<PartModelResponse> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<PartModelResponse> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Sends feedback. Any 2xx counts as success, the MessageModel body is ignored, and the view
     * gets only a no-argument onSuccess.
     */
    public void executeSendFeedback(FeedbackInput feedbackInput, AddFeedView addFeedView) {
        Call<MessageModel> call = apiService.sendFeedback(feedbackInput);
        call.enqueue(new Callback<MessageModel>() {
            @Override
            public void onResponse(Call<MessageModel> call, Response<MessageModel> response) {
                if (response.isSuccessful()) {
                    addFeedView.onSuccess();
                } else {
                    addFeedView.onFailure();
                }
            }

            @Override
            public void onFailure(Call<MessageModel> call, Throwable e) {
                addFeedView.onFailure();
            }
        });
    }

    /**
     * Sends a review through the same AddFeedView interface as executeSendFeedback, with the same
     * rule that any 2xx status counts as success.
     */
    public void executeSendReview(ReviewInput reviewInput, AddFeedView addFeedView) {
        Call<MessageModel> call = apiService.sendReview(reviewInput);
        call.enqueue(new Callback<MessageModel>() {
            @Override
            public void onResponse(Call<MessageModel> call, Response<MessageModel> response) {
                if (response.isSuccessful()) {
                    addFeedView.onSuccess();
                } else {
                    addFeedView.onFailure();
                }
            }

            @Override
            public void onFailure(Call<MessageModel> call, Throwable e) {
                addFeedView.onFailure();
            }
        });
    }

    public void executeAbout() {
        Call<AboutDataModel> call = apiService.getAbout();
        call.enqueue(new Callback<AboutDataModel>() {
            @Override
            public void onResponse(Call<AboutDataModel> call, Response<AboutDataModel> response) {
                if (response.isSuccessful()) {

                } else {

                }
            }

            @Override
            public void onFailure(Call<AboutDataModel> call, Throwable e) {
            }
        });
    }

    /**
     * Loads the course list. A successful response with no body reaches the view as a null list.
     */
    public void executeGetCourses(GetCoursesView view) {
        Call<ArrayList<CourseModel>> call = apiService.getCourses();
        call.enqueue(new Callback<ArrayList<CourseModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CourseModel>> call, Response<ArrayList<CourseModel>> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CourseModel>> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Loads packages for one course id. The result goes through the same PackagesView callbacks as
     * the other package loaders.
     */
    public void executeGetPackagesByCourse(String courseId, PackagesView view) {
        Call<ArrayList<PackageOwnModel>> call = apiService.getPackagesByCourse(courseId);
        call.enqueue(new Callback<ArrayList<PackageOwnModel>>() {
            @Override
            public void onResponse(Call<ArrayList<PackageOwnModel>> call, Response<ArrayList<PackageOwnModel>> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<PackageOwnModel>> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Loads the top-searched packages into a PackagesView. It takes no query, so the server
     * chooses what counts as a top search.
     */
    public void executeTopSearches(PackagesView view) {
        Call<ArrayList<PackageOwnModel>> call = apiService.getTopSearches();
        call.enqueue(new Callback<ArrayList<PackageOwnModel>>() {
            @Override
            public void onResponse(Call<ArrayList<PackageOwnModel>> call, Response<ArrayList<PackageOwnModel>> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<PackageOwnModel>> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Loads free quiz information as a single FreeQuizModelResponse, rather than a list like most
     * loaders here.
     */
    public void executeFreeQuizInfo(FreeQuizView view) {
        Call<FreeQuizModelResponse> call = apiService.getFreeQuizInfo();
        call.enqueue(new Callback<FreeQuizModelResponse>() {
            @Override
            public void onResponse(Call<FreeQuizModelResponse> call, Response<FreeQuizModelResponse> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<FreeQuizModelResponse> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    /**
     * Loads free videos as a list of VideoModel. HTTP errors and transport failures both end in
     * the view's no-argument onFailure.
     */
    public void executeFreeVideos(FreeVideosView view) {
        Call<ArrayList<VideoModel>> call = apiService.getFreeVideos();
        call.enqueue(new Callback<ArrayList<VideoModel>>() {
            @Override
            public void onResponse(Call<ArrayList<VideoModel>> call, Response<ArrayList<VideoModel>> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<VideoModel>> call, Throwable e) {
                view.onFailure();
            }
        });
    }

    public void executeGetVimeoSpecificVideo(GetSpecificVimeoVideoInput input, GetVimeoSpecificVideoView view) {
        // Only the Vimeo id is taken from the input, converted to text because the service method
        // takes a String. No other field of GetSpecificVimeoVideoInput is sent.
        Call<VimeoRequest> call = apiService.getVimeoSpecificVideo(String.valueOf(input.getVimeo_id()));
        call.enqueue(new Callback<VimeoRequest>() {
            @Override
            public void onResponse(Call<VimeoRequest> call, Response<VimeoRequest> response) {
                if (response.isSuccessful()) {
                    view.onSuccess(response.body());
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<VimeoRequest> call, Throwable e) {
                view.onFailure();
            }
        });
    }

}
