/*
 * Stand-in for the channel sign-in/billing SDK's result callback.
 */
package com.yaoyue.release;

import com.yaoyue.release.model.UserInfoModel;

public interface ICallback {
    void initSuccess();

    void loginSuccess(UserInfoModel model);

    void logoutSuccess();

    void paySuccess(String result);

    void createRoleSuccess();

    void setGameInfoSuccess(String result);

    void onError(int type, String msg);

    void exitSuccess();
}
