package com.ralvavik.network.models.vimeo;

/**
 * One entry of a "progressive" list. No key is read.
 */
public class VimeoRequestFilesProgressive {
    public VimeoRequestFilesProgressive() { }

    @Override
    public String toString() {
        return "VimeoRequestFilesProgressive{}";
    }
}
