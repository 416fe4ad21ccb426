/*
 * An Application subclass that initialises the PRDownloader library once at process start, with
 * its database enabled; the library uses that database to keep download state.
 */
package com.ralvavik.utilities;

import android.app.Application;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

public class SampleApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build();
        PRDownloader.initialize(this, config);
    }
}
