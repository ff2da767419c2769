/*
 * Parses the device init reply: code and message from the top level, and the guest id from the
 * nested data object.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the device init request: the guest id given to this device.
 */
public class GuestIdBean extends BaseBean {
    private String guestid;

    public GuestIdBean(int code, String message) {
        super(code, message);
    }

    public static GuestIdBean parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        GuestIdBean bean = new GuestIdBean(object.optInt("code", 1), object.optString("message"));
        JSONObject data = object.optJSONObject("data");
        // With no data guestid stays null; with data but no guestid key, optString gives an empty
        // string.
        if (data != null) {
            bean.guestid = data.optString("guestid");
        }
        return bean;
    }

    public String getGuestid() {
        return guestid;
    }
}
