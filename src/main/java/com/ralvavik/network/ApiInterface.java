/*
 * Declares the HTTP endpoints of the app's backend as a Retrofit service interface. Each method
 * only builds a Call, and nothing is sent until the caller executes or enqueues it. Relative paths
 * resolve against the base URL of the Retrofit instance that creates the implementation.
 * Parameters marked @Body are serialized by that instance's converter from the request classes in
 * the body package, and responses are mapped to the model classes.
 */
package com.ralvavik.network;

import com.ralvavik.network.body.FeedbackInput;
import com.ralvavik.network.body.GetReviewsInput;
import com.ralvavik.network.body.LoginInput;
import com.ralvavik.network.body.MyQuizListInput;
import com.ralvavik.network.body.RegistrationInput;
import com.ralvavik.network.body.ReviewInput;
import com.ralvavik.network.body.StoreUserAnswerInput;
import com.ralvavik.network.body.UserQuizScoreInput;
import com.ralvavik.network.body.VideoMarkWatchedInput;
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
import com.ralvavik.network.models.vimeo.VimeoRequestBase;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * Unlike most paths here, this one has no api/ prefix, so it resolves directly under the base
     * URL.
     */
    @GET("config")
    Call<VimeoRequestBase> loadVimeo();

    /**
     * The id goes into the vimeo_id query parameter, which Retrofit URL-encodes.
     */
    @GET("api/vimeo/get/specific/video?")
    Call<VimeoRequest> getVimeoSpecificVideo(
            @Query("vimeo_id") String id);

    @GET("api/freequiz/info")
    Call<FreeQuizModelResponse> getFreeQuizInfo();

    @GET("api/free/videos")
    Call<ArrayList<VideoModel>> getFreeVideos();

    /**
     * This path also sits outside api/, and the login credentials travel in the JSON body rather
     * than in the URL.
     */
    @POST("oauth/token")
    Call<AuthModel> getLogin(@Body LoginInput loginInput);

    @GET("api/get/faq")
    Call<ArrayList<FacModel>> getFaq();

    @GET("api/about-us")
    Call<AboutDataModel> getAbout();

    @POST("api/feedback/send")
    Call<MessageModel> sendFeedback(@Body FeedbackInput feedbackInput);

    /**
     * Reuses GetReviewsInput, the same body type as getReviews, so the default page size of 25
     * applies here as well.
     */
    @POST("api/feedback/get")
    Call<FeedbackModelResponse> getFeedbacks(@Body GetReviewsInput reviewInput);


    @GET("api/courses/get")
    Call<ArrayList<CourseModel>> getCourses();

    @GET("api/get/package/byCourse?")
    Call<ArrayList<PackageOwnModel>> getPackagesByCourse(@Query("course_id") String course_id);

    /**
     * Although this is a POST, it sends no body; the search text travels only as the text query
     * parameter.
     */
    @POST("api/packages/search?")
    Call<ArrayList<PackageOwnModel>> getPackagesSearch(@Query("text") String search_text);

    /**
     * The fixed no_of_items=3 in the path literal is sent on every call, and this method has no
     * parameter to change it.
     */
    @GET("api/packages/top/search?no_of_items=3")
    Call<ArrayList<PackageOwnModel>> getTopSearches();

    /**
     * The fixed popular=1 query is what separates this call from getPackages, which hits the same
     * path without it.
     */
    @GET("api/packages?popular=1")
    Call<ArrayList<PackageOwnModel>> getPopularPackages();

    @GET("api/packages")
    Call<ArrayList<PackageOwnModel>> getPackages();

    @POST("api/registration")
    Call<MetaCodeModelResponse> registration(@Body RegistrationInput registrationInput);

    @GET("api/packages/own")
    Call<ArrayList<PackageOwnModelResponse>> getMyPackages();

    @GET("api/user")
    Call<UserInfoModel> getUserInfo();

    @POST("api/package/reviews/get")
    Call<ReviewModelResponse> getReviews(@Body GetReviewsInput reviewInput);

    @POST("api/package/reviews/push")
    Call<MessageModel> sendReview(@Body ReviewInput reviewInput);

    /**
     * With encoded=true both values are inserted without percent-encoding, so a slash in topic
     * adds a path segment; callers must pass values that are already URL-safe.
     */
    @GET("api/part/{topic}/{topic_id}")
    Call<PartModelResponse> getPartsOF(
            @Path(value = "topic", encoded = true) String topic, @Path(value = "topic_id", encoded = true) String topic_id);

    @GET("api/package/{category_id}")
    Call<PackageOwnModel> getPackageDetails(
            @Path(value = "category_id", encoded = true) String category_id);

    /**
     * Because complete_path is encoded, it may span several segments, for example "a/b" gives
     * api/vimeo/video/a/b?access=admin. The raw ResponseBody must be closed by the caller.
     */
    @GET("api/vimeo/video/{complete_path}?access=admin")
    Call<ResponseBody> getVideoHtml(
            @Path(value = "complete_path", encoded = true) String complete_path);

    /**
     * Takes the same multi-segment complete_path form as getVideoHtml, but the response is parsed
     * into an ExamTimelineModel.
     */
    @GET("api/generate/{complete_path}")
    Call<ExamTimelineModel> getQuizTimeLine(
            @Path(value = "complete_path", encoded = true) String complete_path);

    @GET("api/freequiz/{complete_path}")
    Call<ExamTimelineFreeModel> getQuizTimeLineFree(
            @Path(value = "complete_path", encoded = true) String complete_path);

    /**
     * The body type here is UserQuizScoreInput, not StoreUserScoreInput.
     */
    @POST("api/store/userScore")
    Call<ArrayList<MessageModel>> storeUserExamScore(@Body UserQuizScoreInput userQuizScoreInput);

    @POST("api/store/userAnswer")
    Call<ArrayList<MessageModel>> storeUserAnswer(@Body StoreUserAnswerInput storeUserAnswerInput);

    @GET("api/study/material")
    Call<ArrayList<MaterialOuterModel>> getStudyMaterials();

    @POST("api/video/mark/watched")
    Call<VideoMarkWatchedResponse> setVideoMarkWatched(@Body VideoMarkWatchedInput videoMarkWatchedInput);

    /**
     * Sends topic, package and optional part filters in the body.
     */
    @POST("api/myQuiz/list")
    Call<ArrayList<MyQuizModel>> getMyQuizes(@Body MyQuizListInput myQuizListInput);

    /**
     * This overload shares the path of the method above but sends no body, so the server receives
     * none of those filters.
     */
    @POST("api/myQuiz/list")
    Call<ArrayList<MyQuizModel>> getMyQuizes();
}
