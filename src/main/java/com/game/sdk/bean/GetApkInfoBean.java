/*
 * Turns the JSON reply of the platform app download request into a bean: parse reads code and
 * message from the top level, and the package names, appMd5 and download address from the nested
 * data object.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Reply of the platform app download request.
 */
public class GetApkInfoBean extends BaseBean {
    private List<String> apkPackNameList;
    private String appMd5;
    private String downLoadUrl;

    public GetApkInfoBean(int code, String message) {
        super(code, message);
    }

    public static GetApkInfoBean parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // A missing code becomes 1, so a reply without one fails, because BaseNetTask treats any
        // code but 0 as failure.
        GetApkInfoBean bean = new GetApkInfoBean(object.optInt("code", 1), object.optString("message"));
        JSONObject data = object.optJSONObject("data");
        // Without data all three fields stay null; with data, a missing apkPackNameList still
        // gives an empty list through PackageBean.toList.
        if (data != null) {
            bean.apkPackNameList = PackageBean.toList(data.optJSONArray("apkPackNameList"));
            bean.appMd5 = data.optString("appMd5");
            bean.downLoadUrl = data.optString("downLoadUrl");
        }
        return bean;
    }

    public List<String> getApkPackNameList() {
        return apkPackNameList;
    }

    public String getAppMd5() {
        return appMd5;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }
}
