package com.ralvavik.network.models.vimeo;

import com.google.gson.annotations.SerializedName;

/**
 * One playable or downloadable file of a video. quality (e.g. "360p") is shown in the
 * quality menu and matched against the picked title.
 */
public class FileVideoModel {
    @SerializedName("link")
    private String link;

    @SerializedName("quality")
    private String quality;

    public FileVideoModel() { }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    @Override
    public String toString() {
        return "FileVideoModel{" +
                "link='" + link + '\'' +
                ", quality='" + quality + '\'' +
                '}';
    }
}
