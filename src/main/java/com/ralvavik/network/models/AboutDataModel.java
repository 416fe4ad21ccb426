/*
 * Gson-mapped wrapper holding one AboutModel under the JSON key "data". It has an empty
 * constructor and one that sets the field.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

public class AboutDataModel {

    @SerializedName("data")
    private AboutModel data;

    public AboutDataModel() { }

    public AboutDataModel(AboutModel data) {
        this.data = data;
    }

    public AboutModel getData() {
        return data;
    }

    public void setData(AboutModel data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The data part prints through AboutModel's own toString, or as "null" when unset.
        return "AboutDataModel{" +
                "data=" + data +
                '}';
    }
}
