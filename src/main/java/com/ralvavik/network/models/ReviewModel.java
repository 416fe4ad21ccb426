/*
 * Gson model of one review: the author, the rating and an optional description as strings, and a
 * nested creation timestamp parsed by LastUpdateDateModel.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * One package review. rate is a numeric string "1".."5"; rate_description is HTML and may be
 * null.
 */
public class ReviewModel {
    @SerializedName("user_name")
    private String user_name;

    /**
     * Kept as text; to use it as a number a caller converts it, e.g. Float.parseFloat("4") gives
     * 4.0, and must handle null.
     */
    @SerializedName("rate")
    private String rate;

    /**
     * Markup stays raw; a null value passes straight through the getter.
     */
    @SerializedName("rate_description")
    private String rate_description;

    /**
     * A nested object, not a string; the date text is inside and is reached through
     * getCreated_at().getDate(), which throws if the object is null.
     */
    @SerializedName("created_at")
    private LastUpdateDateModel created_at;

    public ReviewModel() { }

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

    public String getRate_description() {
        return rate_description;
    }

    public void setRate_description(String rate_description) {
        this.rate_description = rate_description;
    }

    public LastUpdateDateModel getCreated_at() {
        return created_at;
    }

    public void setCreated_at(LastUpdateDateModel created_at) {
        this.created_at = created_at;
    }

    @Override
    public String toString() {
        return "ReviewModel{" +
                "user_name='" + user_name + '\'' +
                ", rate='" + rate + '\'' +
                ", rate_description='" + rate_description + '\'' +
                ", created_at=" + created_at +
                '}';
    }
}
