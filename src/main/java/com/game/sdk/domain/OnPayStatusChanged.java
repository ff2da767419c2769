package com.game.sdk.domain;

/**
 * The game's pay listener; the pay page reports its result here when it closes.
 */
public interface OnPayStatusChanged {
    void onPayStatusChanged(PayResult result);
}
