package com.game.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.GameSDKApi;

/**
 * The guest id the server gave this device, kept in the SDK's preferences.
 */
public class BffKit {
    private static final String KEY_GUEST_ID = "guest_id";

    private static Context context() {
        return GameSDKApi.getAcontext();
    }

    public static String getGuestId() {
        return PreferencesUtils.getString(context(), KEY_GUEST_ID);
    }

    public static void setGuestId(String guestId) {
        PreferencesUtils.putString(context(), KEY_GUEST_ID, guestId);
    }

    public static boolean hasGuestId() {
        return !TextUtils.isEmpty(getGuestId());
    }
}
