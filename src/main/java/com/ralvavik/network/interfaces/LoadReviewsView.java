/*
 * Success delivers a ReviewModelResponse; failure reports without payload or reason.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.ReviewModelResponse;

public interface LoadReviewsView {
    void onSuccess (ReviewModelResponse response);
    void onFailure();
}
