/*
 * Success delivers a list of FacModel entries; failure carries no data.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.FacModel;

import java.util.ArrayList;

public interface LoadFaqView {
    void onSuccess (ArrayList<FacModel> data);
    void onFailure();
}
