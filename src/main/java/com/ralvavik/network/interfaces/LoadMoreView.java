/*
 * A single callback, loadMore, that passes and returns nothing.
 */
package com.ralvavik.network.interfaces;

public interface LoadMoreView {
    public void loadMore();
}
