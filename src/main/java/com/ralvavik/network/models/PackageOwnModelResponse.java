/*
 * Pairs a package's details with user details. Gson reads the two from the package_details and
 * user_details keys, and the accessors hand out the nested objects directly.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

public class PackageOwnModelResponse implements Cloneable {
    @SerializedName("package_details")
    private PackageOwnModel package_details;

    @SerializedName("user_details")
    private PackageOwnUserModel user_details;


    public PackageOwnModel getPackage_details() {
        return package_details;
    }

    public void setPackage_details(PackageOwnModel package_details) {
        this.package_details = package_details;
    }

    public PackageOwnUserModel getUser_details() {
        return user_details;
    }

    public void setUser_details(PackageOwnUserModel user_details) {
        this.user_details = user_details;
    }

    @Override
    public String toString() {
        return "PackageOwnModelResponse{" +
                "package_details=" + package_details +
                ", user_details=" + user_details +
                '}';
    }

    /**
     * Object.clone makes a shallow copy, so the clone refers to the same PackageOwnModel and
     * PackageOwnUserModel objects as the original; implementing Cloneable is what stops
     * super.clone from throwing.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
