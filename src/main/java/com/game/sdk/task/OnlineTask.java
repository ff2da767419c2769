package com.game.sdk.task;

import com.game.sdk.bean.OnlineBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;

/**
 * Tells the server the user is still playing; the reply carries the play time state.
 */
public class OnlineTask extends BaseNetTask<Void, Void, OnlineBean> {

    public OnlineTask(IBaseCallBack<OnlineBean> call) {
        super(call);
    }

    @Override
    public String getUrl() {
        return Constants.ONLINE;
    }

    @Override
    public String getParams() {
        return null;
    }

    @Override
    public OnlineBean parse(String s) throws JSONException {
        return OnlineBean.parse(s);
    }
}
