/*
 * Holds the user's id, name and token; id and name are public fields, while the token can only be
 * read, through getToken.
 */
package com.game.sdk.domain;

/**
 * The logged-in user.
 */
public class YxfUserInfo {
    public String userid;
    public String username;
    private String token;

    public YxfUserInfo(String userid, String username, String token) {
        this.userid = userid;
        this.username = username;
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
