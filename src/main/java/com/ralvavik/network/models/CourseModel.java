package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * One course of api/courses/get. id is a String because it goes back as the course_id
 * query of api/get/package/byCourse; Gson also reads a JSON number into it.
 */
public class CourseModel {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public CourseModel() { }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CourseModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
