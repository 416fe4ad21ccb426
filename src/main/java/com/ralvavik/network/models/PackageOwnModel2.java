package com.ralvavik.network.models;

/**
 * A package the user owns, as the older premium-quiz list keeps it: id, link and name as text.
 */
public class PackageOwnModel2 {
    private String package_id;
    private String link;
    private String name;

    public PackageOwnModel2(String package_id, String link, String name) {
        this.package_id = package_id;
        this.link = link;
        this.name = name;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "PackageOwnModel2{" +
                "package_id='" + package_id + '\'' +
                ", link='" + link + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
