/*
 * Stand-in for the host game framework's channel interface, which the game hands in: only the
 * members that the channel adapter implements.
 */
package com.brabevel.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

public interface MWChannels {
    void init(Activity activity, boolean isLandscape, ReportData reportData, String... strings);

    void joinGame();

    void login(Activity activity, LoginCallBack loginCallBack);

    void pay(String nameId, String price, String userId, String strMsg, String uid, String vVameId,
             String zoneId, String zoneName, int roleLevel, String coin, UserDataBean userData,
             PayStatusCallBack payStatusCallBack);

    void creatingRole(String roleId, String roleName, String serverId, String serverName, int roleLevel, String power);

    void loginRole(String roleId, String roleName, String serverId, String serverName, int roleLevel);

    void levelLog(String roleId, String roleName, String serverId, String serverName, int roleLevel);

    void switchAccountLogin();

    void onStart(Activity activity);

    void onReStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onApplicationInit(Application application, String... strings);

    void exitGame(ExitCallBack exitCallBack);
}
