package com.ralvavik.network.models;

/**
 * One free-quiz question: the same fields and client-side state as ExamQuestionModel.
 */
public class ExamQuestionFreeModel extends ExamQuestionModel {

    /**
     * Gson creates questions through this constructor, so selected starts at -1, not 0.
     */
    public ExamQuestionFreeModel() {
        super(null, null, null, null, null, null, null, null);
    }
}
