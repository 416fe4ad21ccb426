package com.ralvavik.network.models;

/**
 * The "data" of api/about-us. No key is read.
 */
public class AboutModel {
    public AboutModel() { }

    @Override
    public String toString() {
        return "AboutModel{}";
    }
}
