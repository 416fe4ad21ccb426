/*
 * Success delivers a FreeQuizModelResponse; failure carries no data or reason.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.FreeQuizModelResponse;

public interface FreeQuizView {
    void onSuccess (FreeQuizModelResponse response);
    void onFailure();
}
