/*
 * Success delivers a VideoMarkWatchedResponse; failure reports without any payload.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.VideoMarkWatchedResponse;

public interface VideoMarkWatchedView {
    void onSuccess (VideoMarkWatchedResponse response);
    void onFailure();
}
