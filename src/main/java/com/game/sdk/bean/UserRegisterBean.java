/*
 * Parses the registration reply: code and message from the top level, and from data the new user's
 * id, name, token and game accounts.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Reply of the registration request: the new user and its game accounts.
 */
public class UserRegisterBean extends BaseBean {
    private String userId;
    private String userName;
    private String token;
    /**
     * Stays null when the reply has no data object; otherwise it is a list, possibly empty.
     */
    public List<SubAccountBean> gameUserList;

    public UserRegisterBean(int code, String message) {
        super(code, message);
    }

    public static UserRegisterBean parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        UserRegisterBean bean = new UserRegisterBean(object.optInt("code", 1), object.optString("message"));
        JSONObject data = object.optJSONObject("data");
        if (data != null) {
            // The JSON keys are lowercase userid and username, unlike the field names.
            bean.userId = data.optString("userid");
            bean.userName = data.optString("username");
            bean.token = data.optString("token");
            // optString turns an array value into its JSON text, which parseArray reads again; a
            // missing or malformed value gives an empty list, not an exception.
            bean.gameUserList = SubAccountBean.parseArray(data.optString("gameUserData"));
        }
        return bean;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
