/*
 * Holds a list of PartModel entries together with a separate count, read by Gson from the parts
 * and parts_number keys.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PartModelResponse {
    /**
     * parts_number is stored as sent; it is neither derived from nor checked against the size of
     * parts, so the two can differ.
     */
    @SerializedName("parts_number")
    private long parts_number;
    @SerializedName("parts")
    private ArrayList<PartModel> parts;

    public long getParts_number() {
        return parts_number;
    }

    public void setParts_number(long parts_number) {
        this.parts_number = parts_number;
    }

    public ArrayList<PartModel> getParts() {
        return parts;
    }

    public void setParts(ArrayList<PartModel> parts) {
        this.parts = parts;
    }

    @Override
    public String toString() {
        return "PartModelResponse{" +
                "parts_number=" + parts_number +
                ", parts=" + parts +
                '}';
    }
}
