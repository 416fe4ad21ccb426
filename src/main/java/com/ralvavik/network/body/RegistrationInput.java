/*
 * Request body that Gson writes from its seven private fields, each set by a plain setter; the
 * field names are the JSON keys, so renaming a field renames the key the server receives.
 */
package com.ralvavik.network.body;

/**
 * Body for api/registration. Fields left unset are null and Gson leaves them out; country is
 * the country name, not an index.
 */
public class RegistrationInput {
    private String name;
    private String email;
    private String password;
    /**
     * The underscore name is the JSON key password_confirmation; the value is stored as given, and
     * nothing here compares it with password.
     */
    private String password_confirmation;
    private String phone;
    /**
     * city and country are free text set by the caller; the class keeps no list of valid values.
     */
    private String city;
    private String country;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword_confirmation() {
        return password_confirmation;
    }

    public void setPassword_confirmation(String password_confirmation) {
        this.password_confirmation = password_confirmation;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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
}
