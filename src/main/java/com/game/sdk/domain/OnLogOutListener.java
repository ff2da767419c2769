package com.game.sdk.domain;

/**
 * The game's logout listener.
 */
public interface OnLogOutListener {
    void onSuccess();
}
