/*
 * Success delivers an ExamTimelineFreeModel, which holds a list of free questions; failure is
 * empty.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.ExamTimelineFreeModel;

public interface LoadExamTimelineFreeView {
    void onSuccess (ExamTimelineFreeModel response);
    void onFailure();
}
