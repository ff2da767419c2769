/*
 * Stand-in for the channel sign-in/billing SDK. It signs in the user named by the system
 * properties yysdk.sessionId, yysdk.appId and yysdk.pid, answers every order unpaid (error type 3),
 * and logs each call it gets under the tag YYReleaseSDK.
 */
package com.yaoyue.release;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.yaoyue.release.model.GameInfo;
import com.yaoyue.release.model.GamePayInfo;
import com.yaoyue.release.model.UserInfoModel;

public class YYReleaseSDK {
    static final String TAG = "YYReleaseSDK";
    static YYReleaseSDK instance = new YYReleaseSDK();

    public static YYReleaseSDK getInstance() {
        return instance;
    }

    protected void log(String call, Object detail) {
        Log.i(TAG, detail == null ? call : call + " " + detail);
    }

    public void sdkInit(Activity activity, ICallback callback) {
        log("sdkInit", null);
        callback.initSuccess();
    }

    public void sdkLogin(Activity activity, ICallback callback) {
        log("sdkLogin", null);
        UserInfoModel user = new UserInfoModel();
        user.sessionId = System.getProperty("yysdk.sessionId", "local-session");
        user.appId = System.getProperty("yysdk.appId", "local-app");
        user.pid = System.getProperty("yysdk.pid", "local-pid");
        callback.loginSuccess(user);
    }

    public void doPay(Activity activity, GameInfo gameInfo, GamePayInfo payInfo, ICallback callback) {
        log("doPay", payInfo + " " + gameInfo);
        callback.onError(3, "unpaid");
    }

    public void createRole(Activity activity, GameInfo gameInfo, ICallback callback) {
        log("createRole", gameInfo);
        callback.createRoleSuccess();
    }

    public void setGameInfo(Activity activity, GameInfo gameInfo, boolean enterGame, ICallback callback) {
        log("setGameInfo", gameInfo);
        callback.setGameInfoSuccess("");
    }

    public void levelUpdate(Activity activity, GameInfo gameInfo) {
        log("levelUpdate", gameInfo);
    }

    public void onSdkLogOut(Activity activity, GameInfo gameInfo, ICallback callback) {
        log("onSdkLogOut", gameInfo);
        callback.logoutSuccess();
    }

    public void onSdkExit(Activity activity, GameInfo gameInfo, ICallback callback) {
        log("onSdkExit", gameInfo);
        callback.exitSuccess();
    }

    public void showSplash(Activity activity) { log("showSplash", null); }

    public void onCreate(Activity activity) { log("onCreate", null); }

    public void onSdkStart(Activity activity) { log("onSdkStart", null); }

    public void onRestart(Activity activity) { log("onRestart", null); }

    public void onSdkResume(Activity activity) { log("onSdkResume", null); }

    public void onSdkPause(Activity activity) { log("onSdkPause", null); }

    public void onSdkDestory(Activity activity) { log("onSdkDestory", null); }

    public void onNewIntent(Intent intent, Activity activity) { log("onNewIntent", intent); }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        log("onActivityResult", requestCode + "/" + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        log("onRequestPermissionsResult", requestCode);
    }
}
