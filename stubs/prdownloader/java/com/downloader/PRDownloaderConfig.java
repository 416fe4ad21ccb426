// Part of a small stand-in replacement for the PRDownloader library, written for this project
// (only the members the app calls).
package com.downloader;

/** Accepted for compatibility; this stand-in keeps download state in memory only. */
public class PRDownloaderConfig {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig();
        }
    }
}
