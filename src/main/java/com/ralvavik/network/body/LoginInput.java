package com.ralvavik.network.body;

/**
 * Body for oauth/token. username carries the email the user typed.
 */
public class LoginInput {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
