/*
 * Success delivers one PackageDataSearchModel rather than a list; failure carries nothing.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.PackageDataSearchModel;

public interface PackagesSearchView {
    void onSuccess (PackageDataSearchModel packages);
    void onFailure();
}
