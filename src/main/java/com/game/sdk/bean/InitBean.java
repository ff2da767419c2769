/*
 * Parses the init reply: code and message from the top level, and the poll interval from the
 * nested data object.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the init request: how often, in seconds, the online state is polled.
 */
public class InitBean extends BaseBean {
    private int onlineTime;

    public InitBean(int code, String message) {
        super(code, message);
    }

    public static InitBean parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        InitBean bean = new InitBean(object.optInt("code", 1), object.optString("message"));
        JSONObject data = object.optJSONObject("data");
        // A missing onlineTime and a missing data object both leave the interval at 0 rather than
        // raising an error.
        if (data != null) {
            bean.onlineTime = data.optInt("onlineTime");
        }
        return bean;
    }

    public int getOnlineTime() {
        return onlineTime;
    }
}
