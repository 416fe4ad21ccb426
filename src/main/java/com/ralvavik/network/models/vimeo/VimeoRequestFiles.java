/*
 * Wraps a single list of VimeoRequestFilesProgressive entries that Gson reads from the progressive
 * key.
 */
package com.ralvavik.network.models.vimeo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VimeoRequestFiles {
    @SerializedName("progressive")
    private ArrayList<VimeoRequestFilesProgressive> progressive;

    public VimeoRequestFiles() {
    }

    /**
     * Keeps the passed list itself rather than a copy, so later changes to that list show through
     * getProgressive.
     */
    public VimeoRequestFiles(ArrayList<VimeoRequestFilesProgressive> progressive) {
        this.progressive = progressive;
    }

    public ArrayList<VimeoRequestFilesProgressive> getProgressive() {
        return progressive;
    }

    public void setProgressive(ArrayList<VimeoRequestFilesProgressive> progressive) {
        this.progressive = progressive;
    }

    @Override
    public String toString() {
        return "VimeoRequestFiles{" +
                "progressive=" + progressive +
                '}';
    }
}
