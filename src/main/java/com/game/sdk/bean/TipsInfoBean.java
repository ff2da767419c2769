/*
 * Parses the float ball tips reply: code and message from the top level, and from data the package
 * names, whether the platform app is logged in, and the tips text.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Reply of the float ball tips request.
 */
public class TipsInfoBean extends BaseBean {
    private List<String> apkPackNameList;
    private boolean isLoginApp;
    private String tips;

    public TipsInfoBean(int code, String message) {
        super(code, message);
    }

    public static TipsInfoBean parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        TipsInfoBean bean = new TipsInfoBean(object.optInt("code", 1), object.optString("message"));
        JSONObject data = object.optJSONObject("data");
        // With no data object the list and tips stay null and isLoginApp false.
        if (data != null) {
            // A missing apkPackNameList still gives an empty list through PackageBean.toList.
            bean.apkPackNameList = PackageBean.toList(data.optJSONArray("apkPackNameList"));
            // optBoolean gives false when the key is missing or not a boolean.
            bean.isLoginApp = data.optBoolean("isLoginApp");
            bean.tips = data.optString("tips");
        }
        return bean;
    }

    public List<String> getApkPackNameList() {
        return apkPackNameList;
    }

    public boolean getIsLoginApp() {
        return isLoginApp;
    }

    public String getTips() {
        return tips;
    }
}
