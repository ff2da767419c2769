package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the spread channel request; data is the channel's JSON, kept as text.
 */
public class SpreadChannelInfoBean extends BaseBean {
    private String data;

    public SpreadChannelInfoBean(int code, String message) {
        super(code, message);
    }

    public static SpreadChannelInfoBean parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        SpreadChannelInfoBean bean = new SpreadChannelInfoBean(object.optInt("code", 1), object.optString("message"));
        bean.data = object.optString("data");
        return bean;
    }

    public String getData() {
        return data;
    }
}
