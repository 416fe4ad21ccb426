package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * A server timestamp object. date reads like "2020-03-01 14:05:00" (yyyy-MM-dd HH:mm:ss);
 * callers parse its leading part.
 */
public class LastUpdateDateModel {
    @SerializedName("date")
    private String date;

    public LastUpdateDateModel() { }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "LastUpdateDateModel{" +
                "date='" + date + '\'' +
                '}';
    }
}
