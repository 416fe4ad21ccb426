/*
 * Gson model of a search result whose "data" array becomes a list of PackageOwnModel, one entry
 * per package found.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Packages found by a search.
 */
public class PackageDataSearchModel {
    @SerializedName("data")
    private ArrayList<PackageOwnModel> data;

    public PackageDataSearchModel() { }

    /**
     * Returns the list itself, not a copy, and null when "data" is missing.
     */
    public ArrayList<PackageOwnModel> getData() {
        return data;
    }

    public void setData(ArrayList<PackageOwnModel> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PackageDataSearchModel{" +
                "data=" + data +
                '}';
    }
}
