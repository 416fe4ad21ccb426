/*
 * Gson model holding the "sizes" array of picture variants in JSON order.
 */
package com.ralvavik.network.models.vimeo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The pictures of a video; screens show sizes.get(0).
 */
public class VimeoPictureModel {
    @SerializedName("sizes")
    private ArrayList<VimeoPictureSizeModel> sizes;

    public VimeoPictureModel() { }

    /**
     * Returns the list itself; reading get(0) needs a non-null, non-empty list, or it throws.
     */
    public ArrayList<VimeoPictureSizeModel> getSizes() {
        return sizes;
    }

    public void setSizes(ArrayList<VimeoPictureSizeModel> sizes) {
        this.sizes = sizes;
    }

    @Override
    public String toString() {
        return "VimeoPictureModel{" +
                "sizes=" + sizes +
                '}';
    }
}
