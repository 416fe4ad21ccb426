/*
 * Describes an exam session as Gson maps it: package, topic, topic and part identifiers and
 * start_point as Strings, a questions_number count, and the list of ExamQuestionModel entries. Its
 * only constructor takes all seven values, so there is no empty constructor. questions_number is
 * stored apart from the list, and nothing here keeps the two in step.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExamTimelineModel {
    @SerializedName("package_id")
    private String package_id;

    @SerializedName("topic")
    private String topic;

    @SerializedName("topic_id")
    private String topic_id;

    @SerializedName("part_id")
    private String part_id;

    @SerializedName("start_point")
    private String start_point;

    /**
     * Stored as an int on its own; setQuestions with a list of 5 leaves this at its old value
     * until setQuestions_number is called.
     */
    @SerializedName("questions_number")
    private int questions_number;

    @SerializedName("questions")
    private ArrayList<ExamQuestionModel> questions;

    /**
     * The only constructor, so code that builds one directly must supply all seven values; the
     * questions list is stored by reference as passed.
     */
    public ExamTimelineModel(String package_id, String topic, String topic_id, String part_id, String start_point, int questions_number, ArrayList<ExamQuestionModel> questions) {
        this.package_id = package_id;
        this.topic = topic;
        this.topic_id = topic_id;
        this.part_id = part_id;
        this.start_point = start_point;
        this.questions_number = questions_number;
        this.questions = questions;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getPart_id() {
        return part_id;
    }

    public void setPart_id(String part_id) {
        this.part_id = part_id;
    }

    public String getStart_point() {
        return start_point;
    }

    public void setStart_point(String start_point) {
        this.start_point = start_point;
    }

    public int getQuestions_number() {
        return questions_number;
    }

    public void setQuestions_number(int questions_number) {
        this.questions_number = questions_number;
    }

    /**
     * Returns the stored list, so changing the ExamQuestionModel objects in it, for example their
     * selected value, changes this timeline's questions.
     */
    public ArrayList<ExamQuestionModel> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<ExamQuestionModel> questions) {
        this.questions = questions;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, and questions expands every ExamQuestionModel
        // through its own toString, so a long question list gives a long result.
        return "ExamTimelineModel{" +
                "package_id='" + package_id + '\'' +
                ", topic='" + topic + '\'' +
                ", topic_id='" + topic_id + '\'' +
                ", part_id='" + part_id + '\'' +
                ", start_point='" + start_point + '\'' +
                ", questions_number=" + questions_number +
                ", questions=" + questions +
                '}';
    }
}
