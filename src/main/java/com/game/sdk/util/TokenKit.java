package com.game.sdk.util;

import android.content.Context;

/**
 * How the user last logged in: 0 phone, 1 account and password, 3 quick login, -1 never.
 */
public class TokenKit {
    private static final String KEY_LAST_TYPE = "last_login_type";

    public static int getLastType(Context context) {
        return context.getSharedPreferences("yiyuan_config", Context.MODE_PRIVATE).getInt(KEY_LAST_TYPE, -1);
    }

    public static void setLastType(Context context, int type) {
        context.getSharedPreferences("yiyuan_config", Context.MODE_PRIVATE).edit().putInt(KEY_LAST_TYPE, type).apply();
    }
}
