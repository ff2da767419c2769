/*
 * Parses the online poll reply: code and message from the top level, and from the data object the
 * status, the red point flag and text, and the warning text.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the online poll: 1 normal, 2 play time over, 3 warning text.
 */
public class OnlineBean extends BaseBean {
    private int status;
    private int redStatus;
    private String redPointText;
    private String warnText;

    public OnlineBean(int code, String message) {
        super(code, message);
    }

    public static OnlineBean parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        OnlineBean bean = new OnlineBean(object.optInt("code", 1), object.optString("message"));
        JSONObject data = object.optJSONObject("data");
        // Without data, status and redStatus stay 0 and both texts null; a status of 0 matches
        // none of the three values the class names.
        if (data != null) {
            bean.status = data.optInt("status");
            bean.redStatus = data.optInt("redStatus");
            // Missing text keys inside data give empty strings, not null, through optString.
            bean.redPointText = data.optString("redPointText");
            bean.warnText = data.optString("warnText");
        }
        return bean;
    }

    public int getStatus() {
        return status;
    }

    public int getRedStatus() {
        return redStatus;
    }

    public String getRedPointText() {
        return redPointText;
    }

    public String getWarnText() {
        return warnText;
    }
}
