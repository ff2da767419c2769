/*
 * Works like the APK URL request but for channel data. The channel given to the constructor goes
 * in the query map, no params string is given, and SpreadChannelInfoBean.parse builds the result
 * for the caller's callback.
 */
package com.game.sdk.task;

import com.game.sdk.bean.SpreadChannelInfoBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the data of the spread channel the APK was packed with.
 */
public class GetSpreadChannelInfoTask extends BaseNetTask<Void, Void, SpreadChannelInfoBean> {
    private final String channel;

    public GetSpreadChannelInfoTask(IBaseCallBack<SpreadChannelInfoBean> call, boolean isGet, boolean addCommon, String channel) {
        super(call, isGet, addCommon);
        this.channel = channel;
    }

    @Override
    public Map<String, String> getGetParams() {
        Map<String, String> param = new HashMap<>();
        // The field is called channel but the server key is spreadChannel; keep the key as it is
        // when renaming the field.
        param.put("spreadChannel", channel);
        return param;
    }

    @Override
    public String getUrl() {
        return Constants.GET_SPREAD_CHANNEL;
    }

    @Override
    public String getParams() {
        return null;
    }

    @Override
    public SpreadChannelInfoBean parse(String s) throws JSONException {
        return SpreadChannelInfoBean.parse(s);
    }
}
