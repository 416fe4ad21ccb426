/*
 * Pairs one MaterialCourseModel, from JSON key "course", with its list of MaterialInnerModel items
 * under "materials". StudyMaterialsView delivers a list of these groups. No constructor is
 * declared, so Java's default one leaves both fields null until they are set.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MaterialOuterModel {
    @SerializedName("course")
    private MaterialCourseModel course;

    @SerializedName("materials")
    private ArrayList<MaterialInnerModel> materials;

    public MaterialCourseModel getCourse() {
        return course;
    }

    public void setCourse(MaterialCourseModel course) {
        this.course = course;
    }

    public ArrayList<MaterialInnerModel> getMaterials() {
        return materials;
    }

    public void setMaterials(ArrayList<MaterialInnerModel> materials) {
        this.materials = materials;
    }

    @Override
    public String toString() {
        // Each part prints through its own toString, or as "null" when unset.
        return "MaterialOuterModel{" +
                "course=" + course +
                ", materials=" + materials +
                '}';
    }
}
