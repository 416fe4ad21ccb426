/*
 * Gson model of one video, read by key into scalar fields and a nested PackageSubModel for its
 * chapter. The same class serves lists of videos and a single video, so which fields are filled
 * depends on the reply: a primitive defaults to 0 or false and an object to null when its key is
 * absent.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * One video of a chapter, of api/free/videos, or a package's last_video. vimeo_id is a string of
 * digits; demo is 1 for a video anyone may play. Also posted on EventBus to play a video.
 */
public class VideoModel {
    /**
     * A long, so a missing key yields 0, which cannot be told apart from a real id of 0.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("title")
    private String title;

    /**
     * Held as text, e.g. "123456789" stays a String; a caller that needs a number must parse it.
     */
    @SerializedName("vimeo_id")
    private String vimeo_id;

    @SerializedName("duration")
    private String duration;

    /**
     * An int flag, not a boolean; a test of demo == 1 treats every other value, including a
     * missing key read as 0, as not a demo.
     */
    @SerializedName("demo")
    private int demo;

    /**
     * Defaults to false when absent; setWatched lets the client change it locally without a new
     * request.
     */
    @SerializedName("watched")
    private boolean watched;

    @SerializedName("description")
    private String description;

    /**
     * A nested PackageSubModel, whose own videos list can hold VideoModels in turn; toString
     * prints it through PackageSubModel.toString.
     */
    @SerializedName("chapter")
    private PackageSubModel chapter;

    public VideoModel() { }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVimeo_id() {
        return vimeo_id;
    }

    public void setVimeo_id(String vimeo_id) {
        this.vimeo_id = vimeo_id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getDemo() {
        return demo;
    }

    public void setDemo(int demo) {
        this.demo = demo;
    }

    public boolean isWatched() {
        return watched;
    }

    public void setWatched(boolean watched) {
        this.watched = watched;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public PackageSubModel getChapter() {
        return chapter;
    }

    public void setChapter(PackageSubModel chapter) {
        this.chapter = chapter;
    }

    @Override
    public String toString() {
        return "VideoModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", vimeo_id='" + vimeo_id + '\'' +
                ", duration='" + duration + '\'' +
                ", demo=" + demo +
                ", watched=" + watched +
                ", description='" + description + '\'' +
                ", chapter=" + chapter +
                '}';
    }
}
