package com.game.sdk.domain;

/**
 * Answer of the exit dialog: the player chose to leave the game, or to stay.
 */
public interface OnExitCallBack {
    void onExit();

    void onCancel();
}
