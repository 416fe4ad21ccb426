/*
 * Failure here carries a String message, unlike the other onFailure methods; success delivers a
 * MetaCodeModelResponse.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.MetaCodeModelResponse;

public interface RegistrationView {
    void onSuccess (MetaCodeModelResponse response);
    void onFailure(String message);
}
