package com.game.sdk.util;

import android.app.Activity;

import com.game.sdk.SDKAppService;

/**
 * After login, has the user's logins to other games reported (LoginReportUtils).
 */
public class CheckReportUtil {
    public static void reportInfo(Activity activity) {
        if (SDKAppService.yxfUserInfo == null) return;
        LoginReportUtils.getReportUser(SDKAppService.yxfUserInfo.userid, SDKAppService.gameid);
    }
}
