/*
 * Gson model of a materials course with a numeric id and a name; unlike CourseModel, whose id is a
 * String, this id is a long and reads 0 when its key is missing.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * The course that a group of study materials belongs to.
 */
public class MaterialCourseModel {
    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    public MaterialCourseModel() { }

    public long getId() {
        return id;
    }

    public void setId(long id) {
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
        return "MaterialCourseModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
