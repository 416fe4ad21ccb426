/*
 * Record of a user's quiz as Gson maps it. Identifiers, counts, start point and score are held as
 * long, and names as Strings. Besides the empty constructor, an eight-argument one fills only the
 * first eight fields; part_id, updated_at, pacakge_id, package_name and topic_name stay 0 or null
 * until set. Every getter and setter reads or writes one field with no checks, and no toString is
 * defined.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

public class MyQuizModel {
    @SerializedName("id")
    private long id;

    @SerializedName("user_id")
    private long user_id;

    /**
     * topic and topic_name come from separate JSON keys and are stored independently.
     */
    @SerializedName("topic")
    private String topic;

    @SerializedName("topic_id")
    private long topic_id;

    /**
     * The total and the answered count are kept as two separate longs; for 7 of 10 answered they
     * stay 10 and 7, and no ratio or remainder is computed here.
     */
    @SerializedName("questions_number")
    private long questions_number;

    @SerializedName("answered_question_number")
    private long answered_question_number;

    @SerializedName("start_point")
    private long start_point;

    @SerializedName("score")
    private long score;

    @SerializedName("part_id")
    private long part_id;

    /**
     * An object of type LastUpdateDateModel rather than a String, so the JSON value under
     * "updated_at" must be an object.
     */
    @SerializedName("updated_at")
    private LastUpdateDateModel updated_at;

    /**
     * Mapped from the key exactly as spelled in the annotation, so it is filled only when the JSON
     * uses that spelling; otherwise it stays 0.
     */
    @SerializedName("pacakge_id")
    private long pacakge_id;

    @SerializedName("package_name")
    private String package_name;

    @SerializedName("topic_name")
    private String topic_name;

    public MyQuizModel() { }

    /**
     * For example, new MyQuizModel(1, 2, "t", 3, 10, 7, 0, 5) gives getScore() == 5 but
     * getPart_id() == 0 and getTopic_name() == null.
     */
    public MyQuizModel(long id, long user_id, String topic, long topic_id, long questions_number, long answered_question_number, long start_point, long score) {
        this.id = id;
        this.user_id = user_id;
        this.topic = topic;
        this.topic_id = topic_id;
        this.questions_number = questions_number;
        this.answered_question_number = answered_question_number;
        this.start_point = start_point;
        this.score = score;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public long getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(long topic_id) {
        this.topic_id = topic_id;
    }

    public long getQuestions_number() {
        return questions_number;
    }

    public void setQuestions_number(long questions_number) {
        this.questions_number = questions_number;
    }

    public long getAnswered_question_number() {
        return answered_question_number;
    }

    public void setAnswered_question_number(long answered_question_number) {
        this.answered_question_number = answered_question_number;
    }

    public long getStart_point() {
        return start_point;
    }

    public void setStart_point(long start_point) {
        this.start_point = start_point;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public long getPart_id() {
        return part_id;
    }

    public void setPart_id(long part_id) {
        this.part_id = part_id;
    }

    public LastUpdateDateModel getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(LastUpdateDateModel updated_at) {
        this.updated_at = updated_at;
    }

    public long getPacakge_id() {
        return pacakge_id;
    }

    public void setPacakge_id(long pacakge_id) {
        this.pacakge_id = pacakge_id;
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
}
