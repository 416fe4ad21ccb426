/*
 * Success passes one String parameter named url; failure carries nothing.
 */
package com.ralvavik.network.interfaces;

public interface GetVideoHtmlView {
    void onSuccess (String url);
    void onFailure();
}
