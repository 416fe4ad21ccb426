/*
 * Success delivers a single PackageOwnModel; failure carries no data at all.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.PackageOwnModel;

public interface MyPackageDetailsView {
    void onSuccess (PackageOwnModel packageDetails);
    void onFailure();
}
