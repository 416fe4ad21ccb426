/*
 * Success delivers a list of PackageOwnModelResponse objects, not PackageOwnModel as PackagesView
 * does; failure carries nothing.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.PackageOwnModelResponse;

import java.util.ArrayList;

public interface MyPackagesView {
    void onSuccess (ArrayList<PackageOwnModelResponse> packages);
    void onFailure();
}
