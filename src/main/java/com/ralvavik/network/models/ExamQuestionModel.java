/*
 * Holds one exam question as Gson maps it from JSON keys such as "answers", "correct_answer" and
 * "process_group". It also has two fields without @SerializedName, selected and flagged, which
 * start at -1 and false and change only through their setters. Every getter returns the stored
 * reference itself, and every setter replaces it without checks.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExamQuestionModel {
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    /**
     * The full constructor and setAnswers store the list reference they are given, not a copy.
     */
    @SerializedName("answers")
    private ArrayList<String> answers;

    @SerializedName("correct_answer")
    private String correct_answer;

    @SerializedName("feedback")
    private String feedback;

    @SerializedName("user_saved_answer")
    private String user_saved_answer;

    @SerializedName("img")
    private String img;

    @SerializedName("process_group")
    private ExamQuestionProcessGroupModel process_group;

    /**
     * The initializer runs in both constructors, so a new question reports -1 here until
     * setSelected is called; setSelected accepts any int, with no range check against answers.
     */
    private int selected=-1;
    /**
     * Starts false in every construction path and changes only through setFlagged.
     */
    private boolean flagged=false;

    /**
     * Gson creates questions through this constructor, so selected starts at -1, not 0.
     */
    public ExamQuestionModel() {
    }

    /**
     * Sets the eight JSON-mapped fields only; selected stays -1 and flagged stays false from their
     * initializers. For example, building a question with four answers still gives getSelected()
     * == -1.
     */
    public ExamQuestionModel(String id, String title, ArrayList<String> answers, String correct_answer, String feedback, String user_saved_answer, String img, ExamQuestionProcessGroupModel process_group) {
        this.id = id;
        this.title = title;
        this.answers = answers;
        this.correct_answer = correct_answer;
        this.feedback = feedback;
        this.user_saved_answer = user_saved_answer;
        this.img = img;
        this.process_group = process_group;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes answers changes this
     * question's list.
     */
    public ArrayList<String> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<String> answers) {
        this.answers = answers;
    }

    public String getCorrect_answer() {
        return correct_answer;
    }

    public void setCorrect_answer(String correct_answer) {
        this.correct_answer = correct_answer;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getUser_saved_answer() {
        return user_saved_answer;
    }

    public void setUser_saved_answer(String user_saved_answer) {
        this.user_saved_answer = user_saved_answer;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public ExamQuestionProcessGroupModel getProcess_group() {
        return process_group;
    }

    public void setProcess_group(ExamQuestionProcessGroupModel process_group) {
        this.process_group = process_group;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while answers and process_group print
        // through their own toString; selected and flagged are left out of the output.
        return "ExamQuestionModel{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", answers=" + answers +
                ", correct_answer='" + correct_answer + '\'' +
                ", feedback='" + feedback + '\'' +
                ", user_saved_answer='" + user_saved_answer + '\'' +
                ", img='" + img + '\'' +
                ", process_group=" + process_group +
                '}';
    }
}
