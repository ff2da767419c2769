package com.game.sdk.domain;

/**
 * Answer of a request task: the parsed result, or the message of what went wrong.
 */
public interface IBaseCallBack<T> {
    void onSuccess(T result);

    void onFail(String message);
}
