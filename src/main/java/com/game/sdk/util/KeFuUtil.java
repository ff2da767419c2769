package com.game.sdk.util;

import android.content.Context;

/**
 * Whether the apps that customer service and payment pages hand over to are installed.
 */
public class KeFuUtil {
    public static boolean isWeixinAvilible(Context context) {
        return Util.checkAppExist(context, "com.tencent.mm");
    }

    public static boolean isQQAvilible(Context context) {
        return Util.checkAppExist(context, "com.tencent.mobileqq");
    }

    public static boolean checkAliPayInstalled(Context context) {
        return Util.checkAppExist(context, "com.eg.android.AlipayGphone");
    }
}
