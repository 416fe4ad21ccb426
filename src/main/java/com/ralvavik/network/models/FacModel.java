/*
 * Gson model of a question and its answer, each read from its own key into a String; the pair is
 * kept as given, with no parsing or trimming.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * One FAQ entry of api/get/faq.
 */
public class FacModel {
    @SerializedName("question")
    private String question;

    @SerializedName("answer")
    private String answer;

    /**
     * Gson calls this no-argument constructor, so a key absent from the JSON leaves its field
     * null.
     */
    public FacModel() { }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public String toString() {
        return "FacModel{" +
                "question='" + question + '\'' +
                ", answer='" + answer + '\'' +
                '}';
    }
}
