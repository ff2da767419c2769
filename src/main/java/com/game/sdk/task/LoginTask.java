/*
 * One task serves any login form: the caller picks the endpoint URL and fills in the JSON body,
 * and LoginUserBean.parse turns the reply into the result for the callback.
 */
package com.game.sdk.task;

import com.game.sdk.bean.LoginUserBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with an account and password, or with a phone number and its SMS code.
 */
public class LoginTask extends BaseNetTask<Void, Void, LoginUserBean> {
    private final String url;
    private final JSONObject params;

    public LoginTask(IBaseCallBack<LoginUserBean> call, String url, JSONObject params) {
        super(call);
        this.url = url;
        this.params = params;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getParams() {
        // params must not be null, because toString is called on it with no check.
        return params.toString();
    }

    @Override
    public LoginUserBean parse(String s) throws JSONException {
        return LoginUserBean.parse(s);
    }
}
