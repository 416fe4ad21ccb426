/*
 * A single callback that passes a part identifier as a primitive long.
 */
package com.ralvavik.network.interfaces;

public interface PartClickView {
    void SelectItem(long partId);
}
