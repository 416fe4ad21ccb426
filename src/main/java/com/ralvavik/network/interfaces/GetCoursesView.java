/*
 * Success hands over a list of CourseModel items; failure carries nothing.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.CourseModel;

import java.util.ArrayList;

public interface GetCoursesView {
    void onSuccess (ArrayList<CourseModel> courses);
    void onFailure();
}
