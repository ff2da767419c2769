/*
 * Stand-in for the host game framework's login callback, implemented by the game.
 */
package com.brabevel.yysdk.callback;

public interface LoginCallBack {
    void loginData(String channelId, String channelSonId, String json);

    void switchAccount();
}
