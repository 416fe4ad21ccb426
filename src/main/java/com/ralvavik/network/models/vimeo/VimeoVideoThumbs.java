/*
 * Holds thumbnail entries that Gson reads as strings from the keys "640", "960" and base.
 */
package com.ralvavik.network.models.vimeo;

import com.google.gson.annotations.SerializedName;

public class VimeoVideoThumbs {
    @SerializedName("640")
    private String _640;
    @SerializedName("960")
    private String _960;
    @SerializedName("base")
    private String base ;

    public VimeoVideoThumbs() {
    }

    public VimeoVideoThumbs(String _640, String _960, String base) {
        this._640 = _640;
        this._960 = _960;
        this.base = base;
    }

    public String get_640() {
        return _640;
    }

    public void set_640(String _640) {
        this._640 = _640;
    }

    public String get_960() {
        return _960;
    }

    public void set_960(String _960) {
        this._960 = _960;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    @Override
    public String toString() {
        return "VimeoVideoThumbs{" +
                "_640='" + _640 + '\'' +
                ", _960='" + _960 + '\'' +
                ", base='" + base + '\'' +
                '}';
    }
}
