/*
 * Gson model of one feedback entry: the author's name and the rating as strings, plus two nested
 * objects, the creation timestamp and the feedback text, each parsed by its own class. A nested
 * object stays null when its key is missing.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * One feedback entry in api/feedback/get. rate is a numeric string such as "4".
 */
public class FeedbackModel {
    @SerializedName("user_name")
    private String user_name;

    /**
     * A string, not a number, so a caller that needs the value must parse it, e.g.
     * Float.parseFloat("4") gives 4.0, and must handle null or non-numeric text.
     */
    @SerializedName("rate")
    private String rate;

    @SerializedName("created_at")
    private LastUpdateDateModel created_at;

    @SerializedName("feedback")
    private FeedbackDetailsModel feedback;

    public FeedbackModel() { }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public LastUpdateDateModel getCreated_at() {
        return created_at;
    }

    public void setCreated_at(LastUpdateDateModel created_at) {
        this.created_at = created_at;
    }

    public FeedbackDetailsModel getFeedback() {
        return feedback;
    }

    public void setFeedback(FeedbackDetailsModel feedback) {
        this.feedback = feedback;
    }

    /**
     * Prints the nested objects through their own toString.
     */
    @Override
    public String toString() {
        return "FeedbackModel{" +
                "user_name='" + user_name + '\'' +
                ", rate='" + rate + '\'' +
                ", created_at=" + created_at +
                ", feedback=" + feedback +
                '}';
    }
}
