/*
 * Gson-mapped page of FeedbackModel entries under "data", alongside the "links" and "meta" objects
 * from the same JSON body. It offers an empty constructor and one that sets all three fields.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeedbackModelResponse {
    @SerializedName("data")
    private ArrayList<FeedbackModel> data;

    @SerializedName("links")
    private LinksModel links;

    @SerializedName("meta")
    private MetaModel meta;

    public FeedbackModelResponse() { }

    /**
     * Stores the given list and objects by reference; any of them may be null.
     */
    public FeedbackModelResponse(ArrayList<FeedbackModel> data, LinksModel links, MetaModel meta) {
        this.data = data;
        this.links = links;
        this.meta = meta;
    }

    public ArrayList<FeedbackModel> getData() {
        return data;
    }

    public void setData(ArrayList<FeedbackModel> data) {
        this.data = data;
    }

    public LinksModel getLinks() {
        return links;
    }

    public void setLinks(LinksModel links) {
        this.links = links;
    }

    public MetaModel getMeta() {
        return meta;
    }

    public void setMeta(MetaModel meta) {
        this.meta = meta;
    }

    @Override
    public String toString() {
        // Each part prints through its own toString, or as "null" when its key was absent and the
        // field was never set.
        return "FeedbackModelResponse{" +
                "data=" + data +
                ", links=" + links +
                ", meta=" + meta +
                '}';
    }
}
