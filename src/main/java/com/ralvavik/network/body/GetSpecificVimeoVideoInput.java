/*
 * Wraps a single Vimeo video id as a long, set in the constructor and changeable later through the
 * setter.
 */
package com.ralvavik.network.body;

public class GetSpecificVimeoVideoInput {
    private long vimeo_id;

    public GetSpecificVimeoVideoInput(long vimeo_id) {
        this.vimeo_id = vimeo_id;
    }

    public long getVimeo_id() {
        return vimeo_id;
    }

    public void setVimeo_id(long vimeo_id) {
        this.vimeo_id = vimeo_id;
    }
}
