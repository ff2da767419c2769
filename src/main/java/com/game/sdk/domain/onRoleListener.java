package com.game.sdk.domain;

/**
 * Answer of getRoleInfo: code 0 is onSuccess, any other code is onError.
 */
public interface onRoleListener {
    void onSuccess(RolecallBack callBack);

    void onError(RolecallBack callBack);
}
