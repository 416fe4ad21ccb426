/*
 * Holds the request part of a video response: two FileVideoModel lists under the files and
 * download keys and a VimeoPictureModel under pictures, all filled by Gson.
 */
package com.ralvavik.network.models.vimeo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VimeoRequest {
    @SerializedName("files")
    private ArrayList<FileVideoModel> files;
    @SerializedName("download")
    private ArrayList<FileVideoModel> download;
    @SerializedName("pictures")
    private VimeoPictureModel pictures ;

    public VimeoRequest() {
    }
    /**
     * Sets only files; download and pictures stay null.
     */
    public VimeoRequest(ArrayList<FileVideoModel> files) {
        this.files = files;
    }
    public ArrayList<FileVideoModel> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<FileVideoModel> files) {
        this.files = files;
    }


    public ArrayList<FileVideoModel> getDownload() {
        return download;
    }

    public void setDownload(ArrayList<FileVideoModel> download) {
        this.download = download;
    }

    public VimeoPictureModel getPictures() {
        return pictures;
    }

    public void setPictures(VimeoPictureModel pictures) {
        this.pictures = pictures;
    }

    /**
     * Prints files only, so download and pictures never appear in this text even when they are
     * set.
     */
    @Override
    public String toString() {
        return "VimeoRequest{" +
                "files=" + files +
                '}';
    }
}
