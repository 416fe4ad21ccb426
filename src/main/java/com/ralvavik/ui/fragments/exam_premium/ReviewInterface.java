/*
 * Single-method callback interface whose onReviewClick method receives one int position.
 */
package com.ralvavik.ui.fragments.exam_premium;

public interface ReviewInterface {
    public void onReviewClick(int pos);
}
