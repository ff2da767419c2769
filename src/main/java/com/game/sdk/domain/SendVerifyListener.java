package com.game.sdk.domain;

/**
 * Called when the player asks for the verify code by voice call.
 */
public interface SendVerifyListener {
    void onSend();
}
