/*
 * Success delivers a VimeoRequest object; failure reports without any payload.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.vimeo.VimeoRequest;

public interface GetVimeoSpecificVideoView {
    void onSuccess(VimeoRequest data);
    void onFailure();
}
