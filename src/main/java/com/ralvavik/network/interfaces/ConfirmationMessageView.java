/*
 * Two callbacks, confirmMessage and cancelMessage, that take no arguments; the implementer handles
 * both.
 */
package com.ralvavik.network.interfaces;

public interface ConfirmationMessageView {
    public void confirmMessage();
    public void cancelMessage();
}
