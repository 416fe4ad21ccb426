/*
 * Success and failure callbacks that take no arguments; neither delivers data to the implementer.
 */
package com.ralvavik.network.interfaces;

public interface StoreUserScoreView {
    void onSuccess ();
    void onFailure();
}
