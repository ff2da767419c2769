package com.game.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.game.sdk.GameSDKApi;

/**
 * What the web pages ask the SDK to do.
 */
public class JSUtils {
    /**
     * Remembers whether the player wants the float ball shown.
     */
    public static void setFloatStatus(Activity activity, boolean show) {
        SpUtil.putBoolean(activity, "float_status", show);
    }

    /**
     * The account was taken offline: tells the player, then logs out.
     */
    public static void LoginOutDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("账号已下线，请重新登录")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GameSDKApi.getInstance(activity).logOut(false);
                    }
                })
                .show();
    }
}
