/*
 * Gson model wrapping the single description string; the HTML markup is kept as raw text, and
 * rendering it is left to the caller.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * The "feedback" object of a FeedbackModel. description is HTML.
 */
public class FeedbackDetailsModel {
    @SerializedName("description")
    private String description;

    /**
     * Needed by Gson; description is null until parsed.
     */
    public FeedbackDetailsModel() { }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "FeedbackDetailsModel{" +
                "description='" + description + '\'' +
                '}';
    }
}
