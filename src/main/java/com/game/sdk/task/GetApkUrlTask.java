/*
 * Requests the platform app's download info for one spread channel. getGetParams sends
 * spreadChannel in the query map, and getParams returns null, so no JSON string is given.
 * GetApkInfoBean.parse turns the reply into the result handed to the caller's callback. How isGet
 * and addCommon are applied is up to the base task.
 */
package com.game.sdk.task;

import com.game.sdk.bean.GetApkInfoBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches where the platform app for the spread channel is downloaded.
 */
public class GetApkUrlTask extends BaseNetTask<Void, Void, GetApkInfoBean> {
    private final String spreadChannel;

    public GetApkUrlTask(IBaseCallBack<GetApkInfoBean> call, boolean isGet, boolean addCommon, String spreadChannel) {
        super(call, isGet, addCommon);
        this.spreadChannel = spreadChannel;
    }

    @Override
    public Map<String, String> getGetParams() {
        Map<String, String> param = new HashMap<>();
        // A null spreadChannel is stored as is, since HashMap accepts null values.
        param.put("spreadChannel", spreadChannel);
        return param;
    }

    @Override
    public String getUrl() {
        return Constants.GET_APK_URL;
    }

    @Override
    public String getParams() {
        return null;
    }

    @Override
    public GetApkInfoBean parse(String s) throws JSONException {
        return GetApkInfoBean.parse(s);
    }
}
