/*
 * Success delivers one UserInfoModel; failure passes neither data nor reason.
 */
package com.ralvavik.network.interfaces;

import com.ralvavik.network.models.UserInfoModel;

public interface LoadUserInfoView {
    void onSuccess (UserInfoModel data);
    void onFailure();
}
