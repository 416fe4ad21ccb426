/*
 * Success delivers a list of PackageOwnModel items; failure passes no data or reason.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.PackageOwnModel;

import java.util.ArrayList;

public interface PackagesView {
    void onSuccess (ArrayList<PackageOwnModel> packages);
    void onFailure();
}
