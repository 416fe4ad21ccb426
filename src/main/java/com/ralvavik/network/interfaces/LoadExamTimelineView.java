/*
 * Success delivers an ExamTimelineModel with its question list; failure carries nothing.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.ExamTimelineModel;

public interface LoadExamTimelineView {
    void onSuccess (ExamTimelineModel response);
    void onFailure();
}
