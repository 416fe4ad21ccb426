/*
 * Holds user progress read by Gson: a count of completed lectures and a nested VideoModel for the
 * last video.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

public class PackageOwnUserModel {
    @SerializedName("no_completed_lectures")
    private int no_completed_lectures;
    @SerializedName("last_video")
    private VideoModel last_video;

    /**
     * Widens the int field to long on return, while the setter accepts only an int, so the value
     * never exceeds the int range.
     */
    public long getNo_completed_lectures() {
        return no_completed_lectures;
    }

    public void setNo_completed_lectures(int no_completed_lectures) {
        this.no_completed_lectures = no_completed_lectures;
    }

    public VideoModel getLast_video() {
        return last_video;
    }

    public void setLast_video(VideoModel last_video) {
        this.last_video = last_video;
    }
}
