/*
 * Request body for the paged review and feedback lists: package_id selects the package, and
 * per_page sets the page size, which stays 25 unless changed.
 */
package com.ralvavik.network.body;

public class GetReviewsInput {
    private long package_id;
    private long per_page = 25;

    public long getPackage_id() {
        return package_id;
    }

    public void setPackage_id(long package_id) {
        this.package_id = package_id;
    }

    public long getPer_page() {
        return per_page;
    }

    public void setPer_page(long per_page) {
        this.per_page = per_page;
    }
}
