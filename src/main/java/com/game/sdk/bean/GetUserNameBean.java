/*
 * Parses the user name reply: code and message from the top level, and the offered username from
 * the nested data object.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the user name request: a free account name to register.
 */
public class GetUserNameBean extends BaseBean {
    private String username;

    public GetUserNameBean(int code, String message) {
        super(code, message);
    }

    public static GetUserNameBean parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        GetUserNameBean bean = new GetUserNameBean(object.optInt("code", 1), object.optString("message"));
        JSONObject data = object.optJSONObject("data");
        // With no data object username stays null; with data but no username key, optString gives
        // an empty string instead.
        if (data != null) {
            bean.username = data.optString("username");
        }
        return bean;
    }

    public String getUsername() {
        return username;
    }
}
