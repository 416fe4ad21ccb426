package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One free-quiz question as Gson parses it, plus selection and flag state kept only on the client.
 * Same fields as ExamQuestionModel.
 */
public class ExamQuestionFreeModel {
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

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
     * -1 means unanswered; 1..4 is the chosen answer.
     */
    private int selected = -1;
    private boolean flagged = false;

    /**
     * Gson creates questions through this constructor, so selected starts at -1, not 0.
     */
    public ExamQuestionFreeModel() { }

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
     * Returns the stored list itself, so edits by the caller change this question.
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
        return "ExamQuestionFreeModel{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", answers=" + answers +
                ", correct_answer='" + correct_answer + '\'' +
                ", feedback='" + feedback + '\'' +
                ", user_saved_answer='" + user_saved_answer + '\'' +
                ", img='" + img + '\'' +
                ", process_group=" + process_group +
                ", selected=" + selected +
                ", flagged=" + flagged +
                '}';
    }
}
