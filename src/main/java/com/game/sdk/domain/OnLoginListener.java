package com.game.sdk.domain;

/**
 * The game's login listener; it receives the logged-in user.
 */
public interface OnLoginListener {
    void loginSuccess(LogincallBack logincallBack);
}
