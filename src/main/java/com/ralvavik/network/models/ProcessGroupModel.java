/*
 * Pair of id and name set once through the constructor; with no setters, neither value changes
 * afterwards.
 */
package com.ralvavik.network.models;

/**
 * The process group of a hand-built QuestionModel.
 */
public class ProcessGroupModel {
    private String id;
    private String name;

    public ProcessGroupModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ProcessGroupModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
