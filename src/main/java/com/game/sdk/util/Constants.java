/*
 * Each endpoint is built by appending a fixed path to BASE_URL, so one system property moves all
 * of them to another server. The property must be set before the class is first used, because the
 * static finals are computed once when the class loads. INIT and APP_DEVICE_INIT are methods
 * rather than fields.
 */
package com.game.sdk.util;

/**
 * Addresses of the platform server. The base address comes from the system property
 * "game.sdk.server" (for example the local stand-in, http://localhost:8080), else the live server.
 */
public class Constants {
    /**
     * System.getProperty falls back to the default only when the property is unset; an empty value
     * is used as it is, which gives bare paths with no host.
     */
    public static final String BASE_URL = System.getProperty("game.sdk.server", "https://sdk.platform.example");
    /**
     * Test mode: login warns with a toast. Set by the system property "game.sdk.test".
     */
    public static boolean isTest = Boolean.getBoolean("game.sdk.test");
    /**
     * Package name of the installed platform app; found from the package list at login.
     */
    public static String YI_YUAN_PACKAGE_NAME = "";

    /**
     * Web view pages share the /web prefix. MESSAGE_URL ends in '?' so that a query string can be
     * appended to it directly.
     */
    public static final String WEBVIEWURL = BASE_URL + "/web";
    public static final String MESSAGE_URL = WEBVIEWURL + "/message?";

    public static final String GET_PACKAGES = BASE_URL + "/sdk/packages";
    public static final String GET_SPREAD_CHANNEL = BASE_URL + "/sdk/spread/channel";
    public static final String GET_APK_URL = BASE_URL + "/sdk/apk/url";
    public static final String LATEST_VERSION = BASE_URL + "/sdk/version/latest";
    public static final String GET_USER_NAME = BASE_URL + "/user/name";
    public static final String USER_REGISTER = BASE_URL + "/user/register";
    public static final String USER_LOGIN = BASE_URL + "/user/login";
    public static final String PHONE_LOGIN = BASE_URL + "/user/login/phone";
    public static final String SEND_SMS = BASE_URL + "/user/sms";
    public static final String REGISTER_REPOST_GAME = BASE_URL + "/report/register";
    public static final String GET_REPORT_USER = BASE_URL + "/report/login/user";
    public static final String PAY_GAME_REPORT = BASE_URL + "/report/pay";
    public static final String PAY_LOGO_SINGLE_GAME = BASE_URL + "/report/pay/order";
    public static final String GAME_PUT_REPORT = BASE_URL + "/report/game/put";
    /**
     * GetDataImpl.getUserGameInfo posts role JSON here.
     */
    public static final String ROLE_INFO = BASE_URL + "/game/role";
    /**
     * GetDataImpl.collectBuriedPoint posts buffered events here.
     */
    public static final String COLLECT = BASE_URL + "/collect";
    public static final String LOGIN_POPUP = BASE_URL + "/sdk/popup";
    public static final String EXIT_POPUP = BASE_URL + "/sdk/popup/exit";
    public static final String ONLINE = BASE_URL + "/sdk/online";
    public static final String SHOW_TIPS = BASE_URL + "/sdk/tips";
    public static final String RED_POINT = BASE_URL + "/sdk/redpoint";
    public static final String ENTER_GROUP = BASE_URL + "/nim/group/enter";
    public static final String GROUP_DETAIL = BASE_URL + "/nim/group/detail";
    public static final String QUICK_BAR = BASE_URL + "/nim/quickbar";
    public static final String GET_NIM_MUTE_TIME = BASE_URL + "/nim/mute/time";
    public static final String SET_NIM_MUTE_STATUS = BASE_URL + "/nim/mute/status";
    public static final String GROUP_NOTICE = BASE_URL + "/nim/group/notice";

    /**
     * Because BASE_URL is final, this returns the same string on every call, just as a field
     * would.
     */
    public static String INIT() {
        return BASE_URL + "/sdk/init";
    }

    public static String APP_DEVICE_INIT() {
        return BASE_URL + "/sdk/device/init";
    }
}
