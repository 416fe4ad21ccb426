/*
 * Success delivers a list of VideoModel items; failure carries nothing.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.VideoModel;

import java.util.ArrayList;

public interface FreeVideosView {
    void onSuccess (ArrayList<VideoModel> videos);
    void onFailure();
}
