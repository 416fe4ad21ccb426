package com.ralvavik.network.models;

/**
 * The "meta" block of a paged list. No key is read.
 */
public class MetaModel {
    public MetaModel() { }

    @Override
    public String toString() {
        return "MetaModel{}";
    }
}
