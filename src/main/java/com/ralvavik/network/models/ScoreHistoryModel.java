/*
 * Holds one score history entry as five strings, set through the constructor or the setters;
 * unlike the other models in this package it has no @SerializedName mappings.
 */
package com.ralvavik.network.models;

public class ScoreHistoryModel {
    /**
     * The fields are package-private, so code in the same package can read or change them without
     * going through the accessors.
     */
    String package_name;
    String topic_name;
    String question_number;
    String score;
    String date;

    /**
     * Leaves every field null until the setters are called.
     */
    public ScoreHistoryModel() {
    }

    /**
     * Assigns the arguments in the order given with no checks, so a null argument stays null, and
     * score and date are kept as text, not parsed.
     */
    public ScoreHistoryModel(String package_name, String topic_name, String question_number, String score, String date) {
        this.package_name = package_name;
        this.topic_name = topic_name;
        this.question_number = question_number;
        this.score = score;
        this.date = date;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getQuestion_number() {
        return question_number;
    }

    public void setQuestion_number(String question_number) {
        this.question_number = question_number;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
