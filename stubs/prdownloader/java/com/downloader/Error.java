// Part of a small stand-in replacement for the PRDownloader library, written for this project
// (only the members the app calls).
package com.downloader;

/** Why a download failed: an HTTP error status or an I/O failure. */
public class Error {
    private final String message;

    Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error: " + message;
    }
}
