/*
 * Parses a report response into a bean holding only its code and message.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoReportBean extends BaseBean {

    private int code;
    private String msg;

    public LogoReportBean(int code, String message) {
        super(code, message);
    }

    /**
     * Input that is not a JSON object throws JSONException to the caller. A missing code becomes
     * 1, and both values are also copied into this class's own private fields.
     */
    public static LogoReportBean parse(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        int code = jsonObject.optInt("code", 1);
        String message = jsonObject.optString("message");
        LogoReportBean logoReportBean = new LogoReportBean(code, message);
        logoReportBean.code = code;
        logoReportBean.msg = message;
        return logoReportBean;
    }
}
