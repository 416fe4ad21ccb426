/*
 * Request body for storeUserExamScore: the score reached on a part, together with the package and
 * topic it belongs to. Every field defaults to 0 or null until its setter is called.
 */
package com.ralvavik.network.body;

public class UserQuizScoreInput {
    private long part_id;
    /**
     * A float allows fractional scores, for example 7.5, but holds only about seven significant
     * digits.
     */
    private float score;
    private long package_id;
    private String topic;
    private long topic_id;

    public long getPart_id() {
        return part_id;
    }

    public void setPart_id(long part_id) {
        this.part_id = part_id;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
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
        return "UserQuizScoreInput{" +
                "part_id=" + part_id +
                ", score=" + score +
                ", package_id=" + package_id +
                ", topic='" + topic + '\'' +
                ", topic_id=" + topic_id +
                '}';
    }
}
