package com.game.sdk.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A game account (sub account) of a user.
 */
public class SubAccountBean implements Serializable {
    private String gameUserId;
    private String gameUserName;

    /**
     * Reads a JSON array of {"gameUserId", "gameUserName"}; empty or bad text gives an empty list.
     */
    public static List<SubAccountBean> parseArray(String json) {
        List<SubAccountBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                SubAccountBean bean = new SubAccountBean();
                bean.gameUserId = object.optString("gameUserId");
                bean.gameUserName = object.optString("gameUserName");
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public String getGameUserName() {
        return gameUserName;
    }
}
