/*
 * Success delivers a list of MyQuizModel records; failure carries no data.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.MyQuizModel;

import java.util.ArrayList;

public interface MyQuizesView {
    void onSuccess (ArrayList<MyQuizModel> quizes);
    void onFailure();
}
