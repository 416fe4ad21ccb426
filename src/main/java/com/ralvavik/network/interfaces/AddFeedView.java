/*
 * Callback contract with success and failure signals that take no arguments.
 */
package com.ralvavik.network.interfaces;

public interface AddFeedView {
    public void onSuccess();
    public void onFailure();
}
