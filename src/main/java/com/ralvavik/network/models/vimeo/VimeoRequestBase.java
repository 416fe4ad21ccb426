/*
 * Top-level holder that Gson fills from the request and video keys, which splits one response into
 * a VimeoRequest and a VimeoVideo.
 */
package com.ralvavik.network.models.vimeo;

import com.google.gson.annotations.SerializedName;

public class VimeoRequestBase {
    @SerializedName("request")
    private VimeoRequest request;
    @SerializedName("video")
    private VimeoVideo video;

    public VimeoRequestBase() {
    }

    /**
     * Stores both arguments as given, without copying them or checking for null.
     */
    public VimeoRequestBase(VimeoRequest request, VimeoVideo video) {
        this.request = request;
        this.video = video;
    }

    public VimeoRequest getRequest() {
        return request;
    }

    public void setRequest(VimeoRequest request) {
        this.request = request;
    }

    public VimeoVideo getVideo() {
        return video;
    }

    public void setVideo(VimeoVideo video) {
        this.video = video;
    }

    @Override
    public String toString() {
        return "VimeoRequestBase{" +
                "request=" + request +
                ", video=" + video +
                '}';
    }
}
