/*
 * Single-method callback receiving an int position, which DialogOutline hands to OutlinesAdapter.
 */
package com.ralvavik.ui.fragments.exam_premium;

public interface OutlineInterface {
    public void onOutlineClick(int pos);
}
