/*
 * Success delivers one PartModelResponse; failure reports without any payload or reason.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.PartModelResponse;

public interface GetPartsOfView {
    void onSuccess (PartModelResponse parts);
    void onFailure();
}
