/*
 * Gson model of the process group nested in a question, read by key into two strings; because id
 * is a String, a numeric JSON id arrives as its text.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * The process group of a question; name is e.g. "Planning".
 */
public class ExamQuestionProcessGroupModel {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public ExamQuestionProcessGroupModel() { }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Debug text of both fields; a missing name prints as 'null'.
     */
    @Override
    public String toString() {
        return "ExamQuestionProcessGroupModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
