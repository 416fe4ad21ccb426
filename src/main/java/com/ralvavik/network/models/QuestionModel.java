package com.ralvavik.network.models;

import java.util.ArrayList;

/**
 * A quiz question built by hand from org.json on the older quiz screens (not parsed by Gson).
 * image is the "img" text; correct_answer is the text of the right answer, not an index.
 */
public class QuestionModel {
    private String question;
    private String title;
    private ArrayList<String> answers;
    private String correct_answer;
    private String feedback;
    private ProcessGroupModel process_group;
    private String image;

    public QuestionModel(String question, String title, ArrayList<String> answers, String correct_answer, String feedback, ProcessGroupModel process_group, String image) {
        this.question = question;
        this.title = title;
        this.answers = answers;
        this.correct_answer = correct_answer;
        this.feedback = feedback;
        this.process_group = process_group;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list itself.
     */
    public ArrayList<String> getAnswers() {
        return answers;
    }

    public String getCorrect_answer() {
        return correct_answer;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getImage() {
        return image;
    }

    @Override
    public String toString() {
        return "QuestionModel{" +
                "question='" + question + '\'' +
                ", title='" + title + '\'' +
                ", answers=" + answers +
                ", correct_answer='" + correct_answer + '\'' +
                ", feedback='" + feedback + '\'' +
                ", process_group=" + process_group +
                ", image='" + image + '\'' +
                '}';
    }
}
