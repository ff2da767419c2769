/*
 * Process-wide singleton that holds the login and payment callbacks supplied by the game and
 * relays SDK results to them. AnShiSDK stores each callback here before starting login or payment.
 * Its SDK callback later calls into this object to forward outcomes, adding the two fixed channel
 * identifiers to login results.
 */
package com.brabevel.other.sdk;

import com.yaoyue.release.model.UserInfoModel;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AnShiCode {
    /**
     * Passed together with CHANNEL_SON_ID as the first two arguments of every loginData call.
     */
    public final String CHANNEL_ID = "32";

    public final String CHANNEL_SON_ID = "29";

    private LoginCallBack loginCallBack;

    private PayStatusCallBack payStatusCallBack;


    private static final AnShiCode AN_SHI_CODE = new AnShiCode();

    private AnShiCode() {
    }

    public static AnShiCode getInstance() {
        return AN_SHI_CODE;
    }

    /**
     * Packs the session id, app id and pid from the SDK user model into a JSON string.
     * setLoginCallBack must have run before this.
     */
    public void setUserLoginRet(UserInfoModel userInfo) {
        try {
            JSONObject object = new JSONObject();
            object.put("sessionId", userInfo.sessionId);
            object.put("appId",userInfo.appId);
            object.put("pid",userInfo.pid);
            loginCallBack.loginData(CHANNEL_ID, CHANNEL_SON_ID, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setData() {
        // Any payment success is reported as status 0 with an empty message; setPayStatusCallBack
        // must have been called first.
        payStatusCallBack.verificationData(0, "");
    }

    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public void setPayStatusCallBack(PayStatusCallBack payStatusCallBack) {
        this.payStatusCallBack = payStatusCallBack;
    }

    public void payFailed() {
        // The null check means a pay error arriving before any pay call is ignored rather than
        // thrown.
        if (payStatusCallBack != null) {
            payStatusCallBack.payFailed();
        }
    }

    public void closePay() {
        if (payStatusCallBack != null) {
            payStatusCallBack.closePay();
        }
    }
}
