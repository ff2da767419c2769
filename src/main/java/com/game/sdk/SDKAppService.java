/*
 * Holds the SDK's shared session and UI state as static fields. Any code in the process reads and
 * writes them directly, and no instance is ever created. Login state is the core: isLogin,
 * yxfUserInfo and yiYuanInfo are reset together by clean(). The other fields are independent
 * flags, counters and strings: device data, screen size, per-button click tallies, red-point text
 * and similar values. No field is synchronized or guarded.
 */
package com.game.sdk;

import com.game.sdk.bean.SubAccountBean;
import com.game.sdk.bean.YiYuanInfo;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.YxfUserInfo;

import java.util.List;

public class SDKAppService {
    /**
     * 登录 实体类
     */
    public static YxfUserInfo yxfUserInfo;
    /**
     * Set to null by clean() together with yxfUserInfo, so readers must expect null after a
     * logout.
     */
    public static YiYuanInfo yiYuanInfo;

    /**
     * 是否处于登录状态 true表示登录
     */
    public static boolean isLogin;

    public static boolean isOpenDialog;
    public static String agentid;
    public static String gameid;
    /**
     * Initialized to an empty string rather than left null, so it can be read before anything
     * assigns it; oaid and redPointText follow the same pattern.
     */
    public static String tipLink = "";
    public static int popup_id;   //获取弹窗公告ID
    /**
     * 小版本差分包下载地址
     */
    public static String downUrlLocation = "";
    static boolean applicationCheck;
    public static boolean isChoiceVideo = true;
    public static boolean isAutomatic = true;

    public static boolean requestedPackageStatus;
    public static String payParams;


    /**
     * 监听接口
     */
    public static LogincallBack logincallBack = null;

    /**
     * 是否需要重新加载悬浮球数量
     */
    public static boolean isDoingJob = true;
    /**
     * 记录上一次登录时间
     */
    public static long lastLoginTime = 0;

    public static boolean isDialogLock = false;
    //定时器时间
    public static long dismissTime = 0;

    /**
     * 机型相关
     */
    public static DeviceMsg dm;
    public static int closeStatus;

    /**
     * 一元获取到的渠道
     */
    public static String yiYuanChannel;
    /**
     * 一元获取到的游客ID
     */
    public static String yiYuanGuestId;
    /**
     * 一元获取到的拉新渠道
     */
    public static String yiYuanSpreadChannel;

    /**
     * CPS功能相关
     */
    //用户保有总时长
    public static int onlineTime = 0;

    public static int popupStatus;//弹窗是否上报
    public static int redNoticesCount;//当前红点信息数量
    public static String oaid = "";
    /**
     * Starts as null and stays null until some caller assigns a list; clean() does not touch it.
     */
    public static List<SubAccountBean> subAccountList;

    /**
     * 各按钮点击数量
     */
    public static int click_account;//账号管理
    /**
     * Each click counter starts at 0 and is a plain int, so concurrent increments from different
     * threads are not coordinated.
     */
    public static int click_packages;//我的礼包
    public static int click_service;//客服中心
    public static int click_strategy;//攻略中心
    public static int click_pay;//充值中心
    public static int click_message;//消息中心
    public static int click_floatball;//悬浮球

    /**
     * 屏幕宽高
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * 红点提示信息
     */
    public static String redPointText = "";


    /**
     * Resets only the login flag and the two user-info references. agentid, gameid,
     * subAccountList, the click counters and every other field keep their values across a logout
     * and the next login.
     */
    public static void clean() {
        isLogin = false;
        yiYuanInfo = null;
        yxfUserInfo = null;
    }

}
