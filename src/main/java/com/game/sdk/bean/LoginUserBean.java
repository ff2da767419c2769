/*
 * Turns a login response into a bean that always has the status code and message. Token, username,
 * user id and the sub-account list are filled only when the code is 0.
 */
package com.game.sdk.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserBean extends BaseBean {
    private String token;
    private String username;
    private String userId;
    public List<SubAccountBean> gameUserList;

    public LoginUserBean(int code, String message) {
        super(code, message);
    }

    public static LoginUserBean parse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // A missing code defaults to 1, so a response without one is treated as a failure and
        // leaves token, username, userId and gameUserList null.
        int code = jsonObject.optInt("code", 1);
        String message = jsonObject.optString("message");
        LoginUserBean loginUserBean = new LoginUserBean(code, message);
        if (code == 0) {
            // When code is 0, the response must carry a data object, because its fields are read
            // straight off it.
            JSONObject object = jsonObject.optJSONObject("data");
            loginUserBean.token = object.optString("token");
            loginUserBean.username = object.optString("username");
            // The JSON key is lowercase userid while the field is userId.
            loginUserBean.userId = object.optString("userid");
            // gameUserData is taken as text and handed whole to SubAccountBean.parseArray.
            loginUserBean.gameUserList=SubAccountBean.parseArray(object.optString("gameUserData"));
        }
        return loginUserBean;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }


}
