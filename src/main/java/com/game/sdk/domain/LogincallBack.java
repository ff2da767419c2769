package com.game.sdk.domain;

/**
 * What the game receives on login: the user id and the token it checks with its server.
 */
public class LogincallBack {
    public String userId;
    public String cpToken;

    @Override
    public String toString() {
        return "LogincallBack{userId='" + userId + "', cpToken='" + cpToken + "'}";
    }
}
