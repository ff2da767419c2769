package com.game.sdk.domain;

/**
 * Called when the account is taken offline by the server.
 */
public interface OnOfflineCallBack {
    void Finish();
}
