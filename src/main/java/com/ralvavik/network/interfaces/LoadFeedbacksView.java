/*
 * Success delivers a FeedbackModelResponse with data, links and meta; failure carries nothing.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.FeedbackModelResponse;

public interface LoadFeedbacksView {
    void onSuccess (FeedbackModelResponse response);
    void onFailure();
}
