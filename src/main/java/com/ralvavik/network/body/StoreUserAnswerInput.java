/*
 * Request body that storeUserAnswer sends for a single answered question. It identifies the
 * question by part_id and question_id, carries the answer text and timing values, and adds package
 * and topic context. There is no constructor with arguments, so every field keeps its default of 0
 * or null until the caller sets it.
 */
package com.ralvavik.network.body;

public class StoreUserAnswerInput {
    private long part_id;
    private long questions_number;
    private long period_of_time_taken;
    private long question_id;
    private String question_answer;
    private long start_point;

    /**
     * The same three context fields as UserQuizScoreInput, which lets an answer and a score carry
     * identical package and topic values.
     */
    private long package_id;
    private String topic;
    private long topic_id;

    public long getPart_id() {
        return part_id;
    }

    public void setPart_id(long part_id) {
        this.part_id = part_id;
    }

    public long getQuestions_number() {
        return questions_number;
    }

    public void setQuestions_number(long questions_number) {
        this.questions_number = questions_number;
    }

    public long getPeriod_of_time_taken() {
        return period_of_time_taken;
    }

    public void setPeriod_of_time_taken(long period_of_time_taken) {
        this.period_of_time_taken = period_of_time_taken;
    }

    public long getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(long question_id) {
        this.question_id = question_id;
    }

    public String getQuestion_answer() {
        return question_answer;
    }

    public void setQuestion_answer(String question_answer) {
        this.question_answer = question_answer;
    }

    public long getStart_point() {
        return start_point;
    }

    public void setStart_point(long start_point) {
        this.start_point = start_point;
    }

    public long getPackage_id() {
        return package_id;
    }

    public void setPackage_id(long package_id) {
        this.package_id = package_id;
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

    @Override
    public String toString() {
        // Unlike topic, question_answer is printed without quotes, so a null answer and the text
        // "null" look identical in this output.
        return "StoreUserAnswerInput{" +
                "part_id=" + part_id +
                ", questions_number=" + questions_number +
                ", period_of_time_taken=" + period_of_time_taken +
                ", question_id=" + question_id +
                ", question_answer=" + question_answer +
                ", start_point=" + start_point +
                ", package_id=" + package_id +
                ", topic='" + topic + '\'' +
                ", topic_id=" + topic_id +
                '}';
    }
}
