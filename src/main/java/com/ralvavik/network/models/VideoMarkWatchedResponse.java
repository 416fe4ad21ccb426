package com.ralvavik.network.models;

/**
 * Reply to api/video/mark/watched. No key is read, so any JSON object fits.
 */
public class VideoMarkWatchedResponse {
    public VideoMarkWatchedResponse() { }

    @Override
    public String toString() {
        return "VideoMarkWatchedResponse{}";
    }
}
