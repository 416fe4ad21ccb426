package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * Carries the HTTP status of a registration. Presenter builds it and sets code itself;
 * the response body is parsed but not read.
 */
public class MetaCodeModelResponse {
    @SerializedName("code")
    private int code;

    public MetaCodeModelResponse() { }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "MetaCodeModelResponse{" +
                "code=" + code +
                '}';
    }
}
