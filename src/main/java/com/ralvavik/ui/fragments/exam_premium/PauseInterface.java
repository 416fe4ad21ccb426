/*
 * Single-method callback interface whose onResumeClick method receives one int position.
 */
package com.ralvavik.ui.fragments.exam_premium;

public interface PauseInterface {
    public void onResumeClick(int pos);
}
