/*
 * Success delivers an AuthModel; failure passes no data or reason.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.AuthModel;

public interface LoginView {
    void onSuccess (AuthModel data);
    void onFailure();
}
