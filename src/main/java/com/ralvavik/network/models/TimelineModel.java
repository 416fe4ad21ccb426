package com.ralvavik.network.models;

/**
 * One row of a quiz outline: the question text, its points and the score it earned (all text,
 * e.g. "1" and "0"). Built on the client only.
 */
public class TimelineModel {
    private String question;
    private String points;
    private String score;

    public TimelineModel() { }

    public TimelineModel(String question, String points, String score) {
        this.question = question;
        this.points = points;
        this.score = score;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    @Override
    public String toString() {
        return "TimelineModel{" +
                "question='" + question + '\'' +
                ", points='" + points + '\'' +
                ", score='" + score + '\'' +
                '}';
    }
}
