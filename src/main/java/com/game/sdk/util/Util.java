/*
 * Static helpers for the SDK's start, login and pay flows. Most of them read the device or the
 * app's manifest, then either return a value or write it into static fields of SDKAppService for
 * other code to read. getConfig fills gameid and agentid, and checkAndUpdateYiYuanInfo builds
 * yiYuanInfo from three fields loaded earlier; hasYiYuanInfo then reports whether that happened.
 * checkPayParam and encryptMD5 work only on their arguments.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.YiYuanInfo;
import com.game.sdk.manager.GlobalDataManager;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;

public class Util {
    /**
     * Tag of the logger that getConfig writes its lookup failure to.
     */
    private static final String TAG = "-----Util-----";

    public static boolean checkAppExist(Context context, String packageName) {
        // An empty or null name answers false without asking the package manager.
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            // Only the lookup's success matters: the package info is dropped, and a missing
            // package shows up as NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasYiYuanInfo() {
        return SDKAppService.yiYuanInfo != null;
    }

    /**
     * Builds the platform app's info from what readYiYuanInfoFromSp loaded, when any of it exists.
     */
    public static void checkAndUpdateYiYuanInfo(Context context) {
        // Any one of the three being non-empty is enough, and the other two go into YiYuanInfo as
        // they are, possibly null or empty. When all three are empty, yiYuanInfo keeps whatever
        // value it had.
        if (!TextUtils.isEmpty(SDKAppService.yiYuanChannel) || !TextUtils.isEmpty(SDKAppService.yiYuanGuestId)
                || !TextUtils.isEmpty(SDKAppService.yiYuanSpreadChannel)) {
            SDKAppService.yiYuanInfo = new YiYuanInfo(SDKAppService.yiYuanChannel, SDKAppService.yiYuanGuestId,
                    SDKAppService.yiYuanSpreadChannel);
        }
    }

    /**
     * The device's advertising id as last stored.
     */
    public static void getOaid(Context context) {
        // Copies the stored value into SDKAppService.oaid; nothing is returned.
        SDKAppService.oaid = GlobalDataManager.getInstance().getOAID();
    }

    /**
     * Quick login needs the platform app installed.
     */
    public static boolean canQuickLogin(Context context) {
        return checkAppExist(context, Constants.YI_YUAN_PACKAGE_NAME);
    }

    public static boolean isTopActivity(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The system may answer null instead of an empty list, and that case answers false.
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The first process whose name equals the package decides; a process of the app
            // running under another name is not matched.
            if (info.processName.equals(activity.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts, so a visible process that is not in the
                // foreground answers false.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * A "yxf_sdk_debug" folder on the external storage turns on debug toasts.
     */
    public static boolean isHasDir() {
        // Only a directory counts; a plain file of that name answers false.
        return new File(Environment.getExternalStorageDirectory(), "yxf_sdk_debug").isDirectory();
    }

    public static String getUserUa(Context context) {
        try {
            // Any exception falls back to the JVM's http.agent property, or to an empty string
            // when that is unset.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return System.getProperty("http.agent", "");
        }
    }

    /**
     * Reads the game's ids from the meta-data GAME_ID and AGENT_ID of its manifest.
     */
    public static void getConfig(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                // String.valueOf turns a number from the manifest into text, for example 1001 into
                // "1001", and a missing key into the text "null". When metaData is null, both
                // fields keep their earlier values.
                SDKAppService.gameid = String.valueOf(meta.get("GAME_ID"));
                SDKAppService.agentid = String.valueOf(meta.get("AGENT_ID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only the lookup of the app's own package can fail here; the failure is logged and
            // both fields stay unchanged.
            LogUtil.getInstance(TAG).e(e.getMessage());
        }
    }

    public static String encryptMD5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            // %02x prints each byte as two lowercase hex digits and treats a negative byte as
            // unsigned (-1 gives "ff"), so the 16-byte MD5 digest becomes 32 characters.
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            // Any failure gives an empty string instead of an exception.
            return "";
        }
    }

    /**
     * Every pay parameter must be given; the first missing one is named in a toast.
     */
    public static boolean checkPayParam(Context context, String roleId, String money, String serverId, String productName,
                                        String productDesc, String attach, String sign, String uId) {
        // names and values must stay in the same order, since names[i] labels values[i] in the
        // toast.
        String[] names = {"roleId", "money", "serverId", "productName", "productDesc", "attach", "sign", "uId"};
        String[] values = {roleId, money, serverId, productName, productDesc, attach, sign, uId};
        for (int i = 0; i < values.length; i++) {
            // The first empty value in this order stops the check; with roleId and money both
            // empty, only roleId is named.
            if (TextUtils.isEmpty(values[i])) {
                DialogUtil.getInstance().toast(context, names[i] + "不能为空");
                return false;
            }
        }
        return true;
    }
}
