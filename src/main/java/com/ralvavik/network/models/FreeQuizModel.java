/*
 * Gson model of a free-quiz type read from three keys; id and question_number are primitives, so a
 * missing key yields 0 rather than null.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * One free-quiz type of api/freequiz/info.
 */
public class FreeQuizModel {
    /**
     * A long, so the JSON value must be numeric and fit in 64 bits.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    /**
     * The count of questions as an int; nothing here checks that it is positive.
     */
    @SerializedName("question_number")
    private int question_number;

    public FreeQuizModel() { }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuestion_number() {
        return question_number;
    }

    public void setQuestion_number(int question_number) {
        this.question_number = question_number;
    }

    @Override
    public String toString() {
        return "FreeQuizModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", question_number=" + question_number +
                '}';
    }
}
