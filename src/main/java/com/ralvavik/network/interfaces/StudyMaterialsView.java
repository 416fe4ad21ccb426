/*
 * Success delivers a list of MaterialOuterModel groups, each pairing a course with its materials.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.MaterialOuterModel;

import java.util.ArrayList;

public interface StudyMaterialsView {
    void onSuccess (ArrayList<MaterialOuterModel> materials);
    void onFailure();
}
