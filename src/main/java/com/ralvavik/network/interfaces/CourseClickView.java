/*
 * A single callback that passes a course identifier as a String.
 */
package com.ralvavik.network.interfaces;

public interface CourseClickView {
    void onCourseSelect(String course_id);
}
