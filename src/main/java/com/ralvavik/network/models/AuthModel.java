/*
 * Gson target for the token response, filled through the no-argument constructor from the two
 * annotated keys; any other key in the reply is ignored.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * Response of oauth/token. Both values are stored in Prefs after a login.
 */
public class AuthModel {
    /**
     * Stays null when the reply lacks this key.
     */
    @SerializedName("access_token")
    private String access_token;

    @SerializedName("token_type")
    private String token_type;

    public AuthModel() { }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    /**
     * Quotes each value; a missing one prints as null, e.g. access_token='null'.
     */
    @Override
    public String toString() {
        return "AuthModel{" +
                "access_token='" + access_token + '\'' +
                ", token_type='" + token_type + '\'' +
                '}';
    }
}
