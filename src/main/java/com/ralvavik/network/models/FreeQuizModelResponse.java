/*
 * Gson-mapped wrapper whose single field holds the list of FreeQuizModel items under the JSON key
 * "data".
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FreeQuizModelResponse {
    @SerializedName("data")
    private ArrayList<FreeQuizModel> data;

    public ArrayList<FreeQuizModel> getData() {
        return data;
    }

    public void setData(ArrayList<FreeQuizModel> data) {
        this.data = data;
    }
}
