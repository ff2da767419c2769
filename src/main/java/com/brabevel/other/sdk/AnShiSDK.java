/*
 * Adapts the game's MWChannels interface to the YYReleaseSDK singleton, forwarding lifecycle,
 * login, role and payment calls. init must run first. A login requested before the SDK reports
 * initSuccess is remembered in isLogin and replayed once init completes. Each SDK call gets a
 * fresh ICallback whose methods route results through the AnShiCode singleton to the game's
 * callbacks. Every role built by getGameInfo becomes the user info sent on logout and exit.
 */
package com.brabevel.other.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.yaoyue.release.ICallback;
import com.yaoyue.release.YYReleaseSDK;
import com.yaoyue.release.model.GameInfo;
import com.yaoyue.release.model.GamePayInfo;
import com.yaoyue.release.model.UserInfoModel;
import com.brabevel.sdk.base.MWChannels;
import com.brabevel.sdk.base.ReportData;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

public class AnShiSDK implements MWChannels {

    private Activity activity;
    /**
     * Set only by initSuccess; login does nothing with the SDK until it is true.
     */
    private boolean isDaQinInit = false;
    /**
     * Records that login was requested so initSuccess can replay it.
     */
    private boolean isLogin = false;
    private ExitCallBack exitCallBack;
    // 退出及注销时传入的用户信息
    private GameInfo exitUserInfo = new GameInfo();

    @Override
    public void init(Activity activity, boolean isLandscape, ReportData reportData, String... strings) {
        this.activity = activity;
        // activity is assigned before this because the callback's initSuccess uses it for the
        // splash and any deferred login.
        YYReleaseSDK.getInstance().sdkInit(activity, getICallback());
        YYReleaseSDK.getInstance().onCreate(activity);
    }

    @Override
    public void joinGame() {

    }

    @Override
    public void login(Activity activity, LoginCallBack loginCallBack) {
        this.activity = activity;
        AnShiCode.getInstance().setLoginCallBack(loginCallBack);
        // The flag is set before the init check so an early call is not lost; initSuccess calls
        // login again and that time it reaches sdkLogin.
        isLogin = true;
        if (!isDaQinInit) {
            return;
        }
        YYReleaseSDK.getInstance().sdkLogin(activity, getICallback());
    }

    @Override
    public void pay(String nameId, String price, String userId, String strMsg,
                    String uid, String vVameId,
                    String zoneId, String zoneName,
                    int roleLevel, String coin, UserDataBean userData, PayStatusCallBack payStatusCallBack) {
        // Stored before paying because the result arrives later through the callback.
        AnShiCode.getInstance().setPayStatusCallBack(payStatusCallBack);
        // This also replaces exitUserInfo with the paying role's data.
        GameInfo gameInfo = getGameInfo(uid, vVameId, zoneId, zoneName, roleLevel);
        GamePayInfo payInfo = new GamePayInfo();
        payInfo.setExtInfo("");
        // 金额单位转换为分
        payInfo.setMoney(String.valueOf((int) Math.round(Double.parseDouble(price) * 100)));
        payInfo.setNotifyUrl("http://plat.payhub.example/api/mobile/v1/channel-pay/notify/32");
        // The game's order id becomes the SDK's CP order id, and goods id and sign are read from
        // userData, so userData must not be null.
        payInfo.setCpOrderId(nameId);
        payInfo.setProductCount(1);
        payInfo.setProductId(userData.getGoods_id());
        payInfo.setProductName(strMsg);
        payInfo.setSign(userData.getSign());
        YYReleaseSDK.getInstance().doPay(activity, gameInfo, payInfo, getICallback());
    }

    @Override
    public void creatingRole(String roleId, String roleName, String serverId, String serverName, int roleLevel, String power) {
        // Role creation also refreshes the role cached for logout and exit.
        GameInfo gameInfo = getGameInfo(roleId, roleName, serverId, serverName, roleLevel);
        YYReleaseSDK.getInstance().createRole(activity, gameInfo, getICallback());
    }

    @Override
    public void loginRole(String roleId, String roleName, String serverId, String serverName, int roleLevel) {
        GameInfo gameInfo = getGameInfo(roleId, roleName, serverId, serverName, roleLevel);
        YYReleaseSDK.getInstance().setGameInfo(activity, gameInfo, true, getICallback());
    }

    @Override
    public void levelLog(String roleId, String roleName, String serverId, String serverName, int roleLevel) {
        GameInfo gameInfo = getGameInfo(roleId, roleName, serverId, serverName, roleLevel);
        // Level updates pass no callback, so no result is reported back.
        YYReleaseSDK.getInstance().levelUpdate(activity, gameInfo);
    }

    @Override
    public void switchAccountLogin() {
        // Logs out with the most recently built role. On success, logoutSuccess tells the game's
        // stored login callback to switch accounts.
        YYReleaseSDK.getInstance().onSdkLogOut(activity, exitUserInfo, getICallback());
    }

    @Override
    public void onStart(Activity activity) {
        YYReleaseSDK.getInstance().onSdkStart(activity);
    }

    @Override
    public void onReStart(Activity activity) {
        YYReleaseSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        YYReleaseSDK.getInstance().onSdkResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        YYReleaseSDK.getInstance().onSdkPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        YYReleaseSDK.getInstance().onSdkDestory(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Uses the stored activity, not a parameter, so init or login must have set it. The same
        // holds for the next two forwarding methods.
        YYReleaseSDK.getInstance().onNewIntent(intent, activity);
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        YYReleaseSDK.getInstance().onActivityResult(i, i1, intent, activity);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
        YYReleaseSDK.getInstance().onRequestPermissionsResult(i, strings, ints, activity);
    }

    @Override
    public void onApplicationInit(Application application, String... strings) {
    }

    @Override
    public void exitGame(ExitCallBack exitCallBack) {
        // Kept so exitSuccess can notify the game before the process ends.
        this.exitCallBack = exitCallBack;
        YYReleaseSDK.getInstance().onSdkExit(activity, exitUserInfo, getICallback());
    }

    /**
     * A new anonymous callback is built per call. None holds state of its own; all act on this
     * object's fields and the AnShiCode singleton.
     */
    private ICallback getICallback() {
        return new ICallback() {
            @Override
            public void initSuccess() {
                // The splash is shown before init is marked done. A pending login is then replayed
                // with the callback saved by the earlier login call.
                YYReleaseSDK.getInstance().showSplash(activity);
                isDaQinInit = true;
                if (isLogin) {
                    login(activity, AnShiCode.getInstance().getLoginCallBack());
                }
            }

            @Override
            public void loginSuccess(UserInfoModel model) {
                AnShiCode.getInstance().setUserLoginRet(model);
            }

            @Override
            public void logoutSuccess() {
                // Relies on a login call having stored a callback in AnShiCode.
                AnShiCode.getInstance().getLoginCallBack().switchAccount();
            }

            @Override
            public void paySuccess(String s) {
                // The string the SDK passes is not used.
                AnShiCode.getInstance().setData();
            }

            @Override
            public void createRoleSuccess() {
            }

            @Override
            public void setGameInfoSuccess(String s) {
            }

            @Override
            public void onError(int type, String msg) {
                // Every error is logged; only types 3 and 8 reach the game, and other types stop
                // here.
                Log.e("BrabeVel_SDK", "type:" + type + ",message:" + msg);
                switch (type) {
                    // 支付失败
                    case 3:
                        AnShiCode.getInstance().payFailed();
                        break;
                    // 支付取消
                    case 8:
                        AnShiCode.getInstance().closePay();
                        break;
                }
            }

            @Override
            public void exitSuccess() {
                // Tears down the SDK, notifies the game if it supplied an exit callback, finishes
                // the activity and ends the process, so nothing after a successful exit runs.
                YYReleaseSDK.getInstance().onSdkDestory(activity);
                if (exitCallBack != null) {
                    exitCallBack.exit();
                }
                activity.finish();
                System.exit(0);
            }
        };
    }

    /**
     * 创建GameInfo，并保存为退出时使用的用户信息
     */
    public GameInfo getGameInfo(String roleId, String roleName, String serverId, String serverName, int roleLevel) {
        // Zone id and server id both take serverId, and VIP level and power are fixed at "0"; the
        // level is stored as text.
        GameInfo gameInfo = new GameInfo();
        gameInfo.setRoleId(roleId);
        gameInfo.setRoleLevel(String.valueOf(roleLevel));//设置角色等级
        gameInfo.setRoleName(roleName);//设置角色名
        gameInfo.setZoneId(serverId);//设置区服Id
        gameInfo.setServerId(serverId);
        gameInfo.setZoneName(serverName);//设置区服名
        gameInfo.setVipLevel("0");
        gameInfo.setRolePower("0");
        // The most recent creating, login, level or pay call decides what logout and exit send.
        exitUserInfo = gameInfo;
        return gameInfo;
    }
}
