/*
 * Requests the float ball tip for one spread channel and the current user. Both go in the query
 * map built by getGetParams, no params string is given, and TipsInfoBean.parse builds the result.
 */
package com.game.sdk.task;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.TipsInfoBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the tip the float ball shows to a user who has not used the platform app.
 */
public class ShowTipsTask extends BaseNetTask<Void, Void, TipsInfoBean> {
    private final String spreadChannel;

    public ShowTipsTask(IBaseCallBack<TipsInfoBean> call, boolean isGet, boolean addCommon, String spreadChannel) {
        super(call, isGet, addCommon);
        this.spreadChannel = spreadChannel;
    }

    @Override
    public Map<String, String> getGetParams() {
        Map<String, String> param = new HashMap<>();
        param.put("spreadChannel", spreadChannel);
        // The user is read each time getGetParams runs, not when the task is built. With no user
        // info, an empty userid is sent rather than leaving the key out.
        param.put("userid", SDKAppService.yxfUserInfo == null ? "" : SDKAppService.yxfUserInfo.userid);
        return param;
    }

    @Override
    public String getUrl() {
        return Constants.SHOW_TIPS;
    }

    @Override
    public String getParams() {
        return null;
    }

    @Override
    public TipsInfoBean parse(String s) throws JSONException {
        return TipsInfoBean.parse(s);
    }
}
