/*
 * Gson wrapper of the review list; only the "data" key is read, and any other key is dropped.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of api/package/reviews/get; getData is null when "data" is absent.
 */
public class ReviewModelResponse {
    @SerializedName("data")
    private ArrayList<ReviewModel> data;

    public ReviewModelResponse() { }

    /**
     * Returns the stored list itself, so changes made by a caller show in this object.
     */
    public ArrayList<ReviewModel> getData() {
        return data;
    }

    public void setData(ArrayList<ReviewModel> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ReviewModelResponse{" +
                "data=" + data +
                '}';
    }
}
