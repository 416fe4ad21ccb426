package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of a package's chapter, process group or exam (element of PackageOwnModel's chapters,
 * process_groups and exams); only chapters carry videos. Parsing follows the SerializedName keys, so Java fields can be
 * renamed but the annotation values must match the JSON.
 */
public class PackageSubModel {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * The JSON value must be numeric, or Gson fails to parse it into this int.
     */
    @SerializedName("questions_number")
    private int questions_number;

    @SerializedName("videos")
    private ArrayList<VideoModel> videos;

    public PackageSubModel(int id, String name, int questions_number) {
        this.id = id;
        this.name = name;
        this.questions_number = questions_number;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuestions_number() {
        return questions_number;
    }

    public void setQuestions_number(int questions_number) {
        this.questions_number = questions_number;
    }

    public ArrayList<VideoModel> getVideos() {
        return videos;
    }

    @Override
    public String toString() {
        return "PackageSubModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", questions_number=" + questions_number +
                ", videos=" + videos +
                '}';
    }
}
