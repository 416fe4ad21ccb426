package com.ralvavik.network.models;

/**
 * The "links" block of a paged list. No key is read.
 */
public class LinksModel {
    public LinksModel() { }

    @Override
    public String toString() {
        return "LinksModel{}";
    }
}
