/*
 * Request body that Gson writes from these private fields; with no SerializedName annotations, the
 * field names title, description and rate are the JSON keys.
 */
package com.ralvavik.network.body;

/**
 * Body for api/feedback/send. rate is the RatingBar value, e.g. 3.5.
 */
public class FeedbackInput {
    private String title;
    private String description;
    /**
     * A float, so a half-star value keeps its fraction; left unset it is sent as 0.0.
     */
    private float rate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
