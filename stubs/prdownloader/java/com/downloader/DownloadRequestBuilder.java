// Part of a small stand-in replacement for the PRDownloader library, written for this project
// (only the members the app calls).
package com.downloader;

/** Returned by PRDownloader.download; build() gives the request to configure and start. */
public class DownloadRequestBuilder {
    private final String url;
    private final String dirPath;
    private final String fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
