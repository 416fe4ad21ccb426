package com.ralvavik.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralvavik.utilities.Prefs;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for ApiInterface. The base URL is the system property
 * "api.base.url" (default https://quiz.example/). Every request carries
 * "Authorization: Bearer <Prefs ACCESS_TOKEN>", read when the request is sent, and
 * "Accept: application/json". Callbacks run on the main thread.
 */
public class APIClient {
    private static final String BASE_URL_PROPERTY = "api.base.url";
    private static final String DEFAULT_BASE_URL = "https://quiz.example/";

    /**
     * One connection pool and dispatcher for all clients; each getClient adds its own interceptor.
     */
    private static final OkHttpClient BASE_HTTP_CLIENT = new OkHttpClient();

    public static Retrofit getClient(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (!baseUrl.endsWith("/")) baseUrl = baseUrl + "/";

        // Retrofit posts callbacks to the main thread by itself on a device, but not under
        // Robolectric, where it does not detect Android.
        Handler mainThread = new Handler(Looper.getMainLooper());
        OkHttpClient httpClient = BASE_HTTP_CLIENT.newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + new Prefs(appContext).getACCESS_TOKEN())
                        .header("Accept", "application/json")
                        .build()))
                .build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
    }
}
