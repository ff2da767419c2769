/*
 * Registers an account. The name and password given to the constructor become a JSON body with the
 * keys username and password, it is sent to the register endpoint, and UserRegisterBean.parse
 * builds the result.
 */
package com.game.sdk.task;

import com.game.sdk.bean.UserRegisterBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers an account with its password.
 */
public class UserRegisterTask extends BaseNetTask<JSONObject, Void, UserRegisterBean> {
    private final String username;
    private final String password;

    public UserRegisterTask(IBaseCallBack<UserRegisterBean> call, String username, String password) {
        super(call);
        this.username = username;
        this.password = password;
    }

    @Override
    public String getUrl() {
        return Constants.USER_REGISTER;
    }

    @Override
    public String getParams() {
        try {
            // put throws only for a non-finite number, so with String values the catch is not
            // reached. A null username or password makes put remove that key instead of sending
            // null.
            return new JSONObject().put("username", username).put("password", password).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public UserRegisterBean parse(String s) throws JSONException {
        return UserRegisterBean.parse(s);
    }
}
