/*
 * Request body for a package review, written by Gson with the field names as keys; a description
 * left null is omitted.
 */
package com.ralvavik.network.body;

/**
 * Body for api/package/reviews/push. If never set, package_id is sent as 0, as in
 * GetReviewsInput.
 */
public class ReviewInput {
    private String description;
    /**
     * Unset, rate is sent as 0.0, because a primitive field always carries a value.
     */
    private float rate;
    private long package_id;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public long getPackage_id() {
        return package_id;
    }

    public void setPackage_id(long package_id) {
        this.package_id = package_id;
    }
}
