/*
 * Request body for setVideoMarkWatched, with both ids as strings. The complete field starts as
 * "1", so a new instance marks the video complete unless setComplete changes it.
 */
package com.ralvavik.network.body;

public class VideoMarkWatchedInput {
    private String package_id;
    private String video_id;
    private String complete = "1";

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }
}
