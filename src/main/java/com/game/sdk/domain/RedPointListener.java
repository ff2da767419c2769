package com.game.sdk.domain;

/**
 * Answer of invokeRedPoint: the number of unread notices of the function.
 */
public interface RedPointListener {
    void onRedPoint(int count);
}
