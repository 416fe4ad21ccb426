/*
 * Holds one part, a number and a title, bound by Gson to the part_number and title keys.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

public class PartModel {
    /**
     * part_number is a long, so large JSON integers fit; it stays 0 when the key is absent.
     */
    @SerializedName("part_number")
    private long part_number;
    @SerializedName("title")
    private String title;

    public long getPart_number() {
        return part_number;
    }

    public void setPart_number(long part_number) {
        this.part_number = part_number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "PartModel{" +
                "part_number=" + part_number +
                ", title='" + title + '\'' +
                '}';
    }
}
