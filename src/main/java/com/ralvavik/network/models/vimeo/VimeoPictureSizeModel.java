/*
 * Gson model of a single picture size; it keeps just the image link and drops any other key of the
 * entry.
 */
package com.ralvavik.network.models.vimeo;

import com.google.gson.annotations.SerializedName;

/**
 * One picture size; link_with_play_button is an image URL.
 */
public class VimeoPictureSizeModel {
    /**
     * Kept as a String; it is null when the key is missing, so callers get null rather than a
     * link.
     */
    @SerializedName("link_with_play_button")
    private String link_with_play_button;

    public VimeoPictureSizeModel() { }

    public String getLink_with_play_button() {
        return link_with_play_button;
    }

    public void setLink_with_play_button(String link_with_play_button) {
        this.link_with_play_button = link_with_play_button;
    }

    @Override
    public String toString() {
        return "VimeoPictureSizeModel{" +
                "link_with_play_button='" + link_with_play_button + '\'' +
                '}';
    }
}
