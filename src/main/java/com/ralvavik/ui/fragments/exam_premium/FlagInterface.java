/*
 * Single-method callback receiving an int position, which DialogFlags hands to FlagsAdapter.
 */
package com.ralvavik.ui.fragments.exam_premium;

public interface FlagInterface {
    public void onFlagClick(int pos);
}
