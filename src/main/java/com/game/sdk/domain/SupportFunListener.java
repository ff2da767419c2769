package com.game.sdk.domain;

/**
 * Answer of checkSupportFunc and invokeSupportFunc.
 */
public interface SupportFunListener {
    void onSuccess(String name);

    void onFail(String message);
}
