/*
 * Holds a part id and a score, both as strings. The interface's storeUserExamScore takes the
 * numeric UserQuizScoreInput instead.
 */
package com.ralvavik.network.body;

public class StoreUserScoreInput {

    private String part_id;
    private String score;

    /**
     * Leaves both fields null.
     */
    public StoreUserScoreInput() {
    }

    public StoreUserScoreInput(String part_id, String score) {
        this.part_id = part_id;
        this.score = score;
    }

    public String getPart_id() {
        return part_id;
    }

    public void setPart_id(String part_id) {
        this.part_id = part_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    @Override
    public String toString() {
        return "StoreUserScoreInput{" +
                "part_id='" + part_id + '\'' +
                ", score='" + score + '\'' +
                '}';
    }
}
