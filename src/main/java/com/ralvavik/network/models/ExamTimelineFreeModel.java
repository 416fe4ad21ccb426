/*
 * Gson-mapped wrapper whose only field is the list of ExamQuestionFreeModel items under the JSON
 * key "data". It defines no toString or constructors of its own.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExamTimelineFreeModel {

    @SerializedName("data")
    private ArrayList<ExamQuestionFreeModel> data;

    public ArrayList<ExamQuestionFreeModel> getData() {
        return data;
    }

    public void setData(ArrayList<ExamQuestionFreeModel> data) {
        this.data = data;
    }
}
