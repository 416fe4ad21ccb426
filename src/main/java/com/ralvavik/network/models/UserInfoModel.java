/*
 * Gson model of the user profile with five string fields read by key; because it is also written
 * back as JSON, the SerializedName values fix the keys both when the reply is read and when the
 * cached copy is stored and read again.
 */
package com.ralvavik.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user from api/user. Also cached in Prefs as JSON (MY_MODEL).
 */
public class UserInfoModel {
    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("city")
    private String city;

    /**
     * Plain text as the server sends it; nothing here maps it to a list index.
     */
    @SerializedName("country")
    private String country;

    @SerializedName("phone")
    private String phone;

    /**
     * Gson uses this constructor, so any key missing from the reply or from the cached JSON leaves
     * its field null.
     */
    public UserInfoModel() { }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Lists every field, including email and phone, so the output holds the user's contact
     * details.
     */
    @Override
    public String toString() {
        return "UserInfoModel{" +
                "name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
