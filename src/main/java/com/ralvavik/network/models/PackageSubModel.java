package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A chapter, process group or exam of a package. It keeps the default equals and hashCode,
 * because screens use instances as HashMap keys and two chapters may look alike.
 */
public class PackageSubModel {
    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("questions_number")
    private int questions_number;

    /**
     * Null for process groups and exams that come without a "videos" key.
     */
    @SerializedName("videos")
    private ArrayList<VideoModel> videos;

    public PackageSubModel() { }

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

    public int getQuestions_number() {
        return questions_number;
    }

    public void setQuestions_number(int questions_number) {
        this.questions_number = questions_number;
    }

    public ArrayList<VideoModel> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideoModel> videos) {
        this.videos = videos;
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
