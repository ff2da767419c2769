/*
 * Thin wrappers over SharedPreferences; each method opens a named file in private mode and reads
 * or writes one key. Most keys go to the "yiyuan_config" file, while install status, install info,
 * spread status, download positions and login status each use their own file. Writes through
 * commit() block until stored; those through apply() return at once. saveYiYuanInfo and
 * readYiYuanInfoFromSp also copy the three channel values into static fields of SDKAppService,
 * which guard against overwriting them.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.game.sdk.SDKAppService;

import org.json.JSONArray;
import org.json.JSONException;

public class SpUtil {

    private static final String SP_APK_DOWN_SITE = "app_down_site";
    /**
     * Public keys let callers use save and getString directly with the same names.
     */
    public static final String SP_KEY_IMEI = "imei";
    public static final String SP_USER_OPEN = "isFirstOpen";
    public static final String SP_KEY_YI_YUAN_CHANNEL = "yiYuanChannel";
    public static final String SP_KEY_YI_YUAN_GUEST_ID = "yiYuanGuestId";
    public static final String SP_KEY_YI_YUAN_SPREAD_CHANNEL = "yiYuanSpreadChannel";
    private static final String SP_SPREAD_STATUS = "spreadChannelStatus";
    private static final String SP_NAME_APP_INSTALL_STATUS = "app_install_status";
    private static final String KEY_IS_APP_INSTALL = "isInstall";
    private static final String SP_NAME_APP_INSTALL_INFO = "yiyuanDownloadApkInfo";
    public static final String SP_KEY_SUB_ACCOUNT_TIPS = "subAccountTips";
    private static final String SP_USER_LOGIN_STATUS = "a_sdk_user_login_status";
    private static final String SP_KEY_OAID = "oaid";

    public static final String KEY_NIM_DISTURBING = "key_nim_disturbing";


    private static final String TAG = "-----SpUtil-----";


    /**
     * oaid
     */
    static void saveOaid(Context context, String oaid) {
        // Stored in "yiyuan_config"; getOaid returns "" when nothing was saved.
        save(context, "yiyuan_config", SP_KEY_OAID, oaid);
    }

    static String getOaid(Context context) {
        return getString(context, "yiyuan_config", SP_KEY_OAID);
    }

    // 保存安装状态
    public static void saveStatusAppInstall(Context context, boolean appInstall) {
        // commit() writes synchronously and its boolean result is discarded.
        context.getSharedPreferences(SP_NAME_APP_INSTALL_STATUS, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_IS_APP_INSTALL, appInstall).commit();
    }

    // 获取安装状态
    public static boolean getStatusAppInstall(Context context) {
        // Defaults to false when never saved.
        return context.getSharedPreferences(SP_NAME_APP_INSTALL_STATUS, Context.MODE_PRIVATE)
                .getBoolean(KEY_IS_APP_INSTALL, false);
    }

    // 保存安装应用信息
    public static void saveInstallApkInfo(Context context, String key, String values) {
        context.getSharedPreferences(SP_NAME_APP_INSTALL_INFO, Context.MODE_PRIVATE)
                .edit().putString(key, values).commit();
    }

    // 获取安装应用信息
    public static String getInstallApkInfo(Context context, String key) {
        // Returns "" for a missing key.
        return context.getSharedPreferences(SP_NAME_APP_INSTALL_INFO, Context.MODE_PRIVATE).getString(key, "");
    }


    // 保存拉新渠道状态
    public static void setSpreadStatus(Context context, String key, boolean isSpread) {
        // Each key holds its own flag in the spread status file; unknown keys read as false.
        context.getSharedPreferences(SP_SPREAD_STATUS, Context.MODE_PRIVATE)
                .edit().putBoolean(key, isSpread).commit();
    }

    // 获取拉新渠道状态
    public static boolean getSpreadStatus(Context context, String key) {
        return context.getSharedPreferences(SP_SPREAD_STATUS, Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    /*
    保存下载位置
     */
    public static void setDownSite(Context cxt, String key, int pos) {
        SharedPreferences share = cxt.getSharedPreferences(SP_APK_DOWN_SITE, Context.MODE_PRIVATE);
        share.edit().putInt(key, pos).commit();
    }

    /*
    获取下载位置
     */
    public static int getDownSite(Context cxt, String key) {
        SharedPreferences share = cxt.getSharedPreferences(SP_APK_DOWN_SITE, Context.MODE_PRIVATE);
        // A missing key returns position 0.
        return share.getInt(key, 0);
    }

    /**
     * 存储已新渠道
     *
     * @param context       上下文
     * @param channel       渠道号
     * @param guestId       游客id
     * @param spreadChannel 拉新渠道
     */
    public static void saveYiYuanInfo(Context context, String channel, String guestId, String spreadChannel) {
        // The write happens only if all three SDKAppService fields are empty; a single non-empty
        // field skips the whole write.
        if (!TextUtils.isEmpty(SDKAppService.yiYuanChannel) || !TextUtils.isEmpty(SDKAppService.yiYuanGuestId) || !TextUtils.isEmpty(SDKAppService.yiYuanSpreadChannel)) {
            // The log shows the arguments passed in, not the values already stored.
            LogUtil.getInstance(TAG).business(String.format("本地已存在yiYuanChannel = %s, yiYuanGuestId = %s, yiYuanSpreadChannel = %s", channel, guestId, spreadChannel));
            return;
        }
        LogUtil.getInstance(TAG).business(String.format("写入本地yiYuanChannel = %s, yiYuanGuestId = %s, yiYuanSpreadChannel = %s", channel, guestId, spreadChannel));
        save(context, "yiyuan_config", SP_KEY_YI_YUAN_CHANNEL, channel);
        save(context, "yiyuan_config", SP_KEY_YI_YUAN_GUEST_ID, guestId);
        save(context, "yiyuan_config", SP_KEY_YI_YUAN_SPREAD_CHANNEL, spreadChannel);
        // apply() updates the in-memory copy at once, so reading the same preferences file here
        // sees the new values and refreshes the static fields.
        readYiYuanInfoFromSp(context.getSharedPreferences("yiyuan_config", Context.MODE_PRIVATE));
    }

    /**
     * 从SP读取渠道信息
     *
     * @param isSp 存储渠道信息的SharedPreferences
     */
    public static void readYiYuanInfoFromSp(SharedPreferences isSp) {
        // Missing keys read as null here, unlike getString, which returns "".
        SDKAppService.yiYuanChannel = isSp.getString(SP_KEY_YI_YUAN_CHANNEL, null);
        SDKAppService.yiYuanGuestId = isSp.getString(SP_KEY_YI_YUAN_GUEST_ID, null);
        SDKAppService.yiYuanSpreadChannel = isSp.getString(SP_KEY_YI_YUAN_SPREAD_CHANNEL, null);
        LogUtil.getInstance(TAG).business(String.format("读取包体yiYuanChannel = %s, yiYuanGuestId = %s, yiYuanSpreadChannel = %s", SDKAppService.yiYuanChannel, SDKAppService.yiYuanGuestId, SDKAppService.yiYuanSpreadChannel));
    }

    /**
     * 存储字符串
     *
     * @param context    上下文
     * @param spKeyName  存储以那种类型存储，一般为SP文件名称
     * @param usersSpKey 存储键key
     * @param value      存储值
     */
    public static void save(Context context, String spKeyName, String usersSpKey, String value) {
        SharedPreferences sp = context.getSharedPreferences(
                spKeyName, Context.MODE_PRIVATE);
        // apply() returns before the disk write, but a later read in the same process already sees
        // the value.
        sp.edit().putString(usersSpKey, value).apply();
    }


    public static void putBoolean(Context context, String usersSpKey, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(
                "yiyuan_config", Context.MODE_PRIVATE);
        // Always writes into "yiyuan_config"; getBoolean reads the same file and defaults to
        // false.
        sp.edit().putBoolean(usersSpKey, value).apply();
    }


    public static boolean getBoolean(Context context, String usersSpKey) {
        SharedPreferences sp = context.getSharedPreferences(
                "yiyuan_config", Context.MODE_PRIVATE);
        return sp.getBoolean(usersSpKey, false);
    }

    /**
     * 获取本地存储容
     *
     * @param context   上下文
     * @param spKeyName 存储以那种类型存储，一般为SP文件名称
     * @param key       存储键key
     */
    public static String getString(Context context, String spKeyName, String key) {
        SharedPreferences sp = context.getSharedPreferences(
                spKeyName, Context.MODE_PRIVATE);
        // A missing key gives "" rather than null.
        return sp.getString(key, "");
    }

    /**
     * 用户登录状态
     *
     * @param context   上下文
     * @param spKeyName 存储键key
     * @param isSp      true 保存状态  false 清除状态
     */
    public static void saveUserLoginStatus(Context context, String spKeyName, boolean isSp) {
        SharedPreferences sp = context.getSharedPreferences(
                SP_USER_LOGIN_STATUS, Context.MODE_PRIVATE);
        // The caller chooses the key, so this one file can hold several login flags.
        sp.edit().putBoolean(spKeyName, isSp).apply();
    }


    /**
     * 获取用户登录状态
     *
     * @param context 上下文
     * @return true 用户登录状态  false 未登录状态
     */
    public static boolean getUserLoginStatus(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(
                SP_USER_LOGIN_STATUS, Context.MODE_PRIVATE);
        // The default is true, so a key never saved reports as logged in.
        return sp.getBoolean(key, true);
    }

    /**
     * 保存JSONArray
     *
     * @param context   上下文
     * @param spKeyName 存储以那种类型存储，一般为SP文件名称
     * @param key       存储键key
     */
    public static void saveJsonArray(Context context, JSONArray jsonArray, String spKeyName, String key) {
        SharedPreferences sp = context.getSharedPreferences(
                spKeyName, Context.MODE_PRIVATE);
        // Stored as the array's JSON text; getJsonArray parses it back.
        String json = jsonArray.toString();
        sp.edit().putString(key, json).apply();
    }

    /**
     * 获取JSONArray
     *
     * @param context   上下文
     * @param spKeyName 存储以那种类型存储，一般为SP文件名称
     * @param key       存储键key
     */
    public static JSONArray getJsonArray(Context context, String spKeyName, String key) {
        SharedPreferences sp = context.getSharedPreferences(
                spKeyName, Context.MODE_PRIVATE);
        String stringJson = sp.getString(key, "");
        JSONArray jsonArray = new JSONArray();
        // A missing or empty entry yields a new empty array.
        if (TextUtils.isEmpty(stringJson)) {
            return jsonArray;
        }
        try {
            jsonArray = new JSONArray(stringJson);
        } catch (JSONException e) {
            // On malformed JSON the exception is printed and the empty array created above is
            // returned.
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * 修改 保存到本地的 关于子账号模式的提示状态
     * true 表示不再提示
     * false 表示提示
     *
     * @param context
     * @param isTip
     * @param username
     */
    public static void modifyTipState(Context context, boolean isTip, String username) {
        // One key per user: username "abc" gives "subAccountTips_abc". The boolean is stored as
        // the string "true" or "false".
        save(context, "yiyuan_config", SP_KEY_SUB_ACCOUNT_TIPS + "_" + username, String.valueOf(isTip));
    }


    /**
     * 获取本地保存的 关于子账号的提示状态
     * true 表示不再提示
     * false 表示提示
     *
     * @param context
     * @param username
     */
    public static boolean getTipState(Context context, String username) {
        // Boolean.parseBoolean returns true only for "true", ignoring case, so a missing key ("")
        // gives false, meaning the tip is shown.
        return Boolean.parseBoolean(getString(context, "yiyuan_config", SP_KEY_SUB_ACCOUNT_TIPS + "_" + username));
    }

    /**
     * 获取云信免打扰状态
     * */
    public static boolean getNimDisturbingStatus(Context context) {
        // Reads KEY_NIM_DISTURBING from "yiyuan_config"; the result is false if it was never set
        // through putBoolean.
        return SpUtil.getBoolean(context, KEY_NIM_DISTURBING);
    }

}
