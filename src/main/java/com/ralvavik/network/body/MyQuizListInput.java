/*
 * Request body that getMyQuizes posts to filter the user's quiz list by topic, topic_id and
 * package_id, with part_id as an optional narrower filter. Primitive fields are always present and
 * default to 0, while part_id stays null until setPart_id is called.
 */
package com.ralvavik.network.body;

public class MyQuizListInput {
    private String topic;
    private long topic_id;
    private long package_id;
    // Boxed so that it stays out of the body until set: only a chosen part narrows the list.
    private Long part_id;

    /**
     * Leaves topic and part_id null and the ids at 0, so the setters must fill them in.
     */
    public MyQuizListInput() {
    }


    /**
     * Does not set part_id, so quizzes are not filtered by part.
     */
    public MyQuizListInput(String topic, long topic_id, long package_id) {
        this.topic = topic;
        this.topic_id = topic_id;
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

    public long getPackage_id() {
        return package_id;
    }

    public void setPackage_id(long package_id) {
        this.package_id = package_id;
    }

    /**
     * The argument is autoboxed into the Long field, and once set there is no setter that clears
     * it back to null.
     */
    public void setPart_id(long part_id) {
        this.part_id = part_id;
    }

    @Override
    public String toString() {
        return "MyQuizListInput{" +
                "topic='" + topic + '\'' +
                ", topic_id=" + topic_id +
                ", package_id=" + package_id +
                ", part_id=" + part_id +
                '}';
    }
}
