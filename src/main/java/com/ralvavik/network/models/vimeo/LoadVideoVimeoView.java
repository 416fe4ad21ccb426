/*
 * Callback interface whose single method hands a VideoModel to its implementer.
 */
package com.ralvavik.network.models.vimeo;

import com.ralvavik.network.models.VideoModel;

public interface LoadVideoVimeoView {
    void onClick(VideoModel videoItem);
}
