/*
 * Gson model of one material: a title and a link, held as plain strings; nothing here checks that
 * url is well formed.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * One study material file; url is opened with ACTION_VIEW.
 */
public class MaterialInnerModel {
    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    /**
     * Gson fills both fields after this constructor; either stays null if its key is absent.
     */
    public MaterialInnerModel() { }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "MaterialInnerModel{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
