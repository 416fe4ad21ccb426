/*
 * Holds video metadata that Gson reads from the duration, share_url and thumbs keys. duration and
 * share_url start with initial values, while thumbs starts null.
 */
package com.ralvavik.network.models.vimeo;

import com.google.gson.annotations.SerializedName;

public class VimeoVideo {
    @SerializedName("duration")
    private int duration = 0;
    @SerializedName("share_url")
    private String share_url = "";

    @SerializedName("thumbs")
    private VimeoVideoThumbs thumbs ;

    public VimeoVideo() {
    }

    /**
     * Replaces both initial values with the arguments, so passing null for share_url leaves that
     * field null.
     */
    public VimeoVideo(int duration, String share_url, VimeoVideoThumbs thumbs) {
        this.duration = duration;
        this.share_url = share_url;
        this.thumbs = thumbs;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public VimeoVideoThumbs getThumbs() {
        return thumbs;
    }

    public void setThumbs(VimeoVideoThumbs thumbs) {
        this.thumbs = thumbs;
    }

    @Override
    public String toString() {
        return "VimeoVideo{" +
                "duration=" + duration +
                ", share_url='" + share_url + '\'' +
                ", thumbs=" + thumbs +
                '}';
    }


}
