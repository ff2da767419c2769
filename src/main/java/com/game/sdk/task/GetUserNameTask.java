/*
 * Fetches a suggested account name with no request data of its own. The constructor always passes
 * true for both isGet and addCommon, getParams returns null, and GetUserNameBean.parse builds the
 * result.
 */
package com.game.sdk.task;

import com.game.sdk.bean.GetUserNameBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;

/**
 * Fetches a free account name for registration.
 */
public class GetUserNameTask extends BaseNetTask<Void, Void, GetUserNameBean> {

    public GetUserNameTask(IBaseCallBack<GetUserNameBean> call) {
        super(call, true, true);
    }

    @Override
    public String getUrl() {
        return Constants.GET_USER_NAME;
    }

    @Override
    public String getParams() {
        return null;
    }

    @Override
    public GetUserNameBean parse(String s) throws JSONException {
        return GetUserNameBean.parse(s);
    }
}
