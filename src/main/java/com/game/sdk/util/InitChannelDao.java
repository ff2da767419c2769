/*
 * Initializes AppLog with an app id and the channel "yysdk", then sets BffKit's guest id as the
 * user unique id. When Util.isHasDir() is true, it also shows an activation toast.
 */
package com.game.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

public class InitChannelDao {

    private static final String TAG = "-----" + "public class InitChannelDao {" + "\n-----";


    // 頭 條 SDK 初始化
    @SuppressLint("WrongConstant")
    public static void initTouTiaoSdk(Context context) {
        InitConfig initConfig = new InitConfig("YOUR_APP_ID", "yysdk");
        initConfig.setUriConfig(0);
        initConfig.setEnablePlay(true);
        AppLog.init(context, initConfig);
        LogUtil.getInstance(TAG).e(BffKit.getGuestId());
        // The guest id must be available before this call, since it becomes the user id attached
        // to later AppLog events.
        AppLog.setUserUniqueID(BffKit.getGuestId());
        if (Util.isHasDir()){
            // A duration of 1 equals Toast.LENGTH_LONG.
            Toast.makeText(context, "头条激活上报",1).show();
        }

    }

}
