package com.game.sdk.util;

import android.content.Context;

import com.game.sdk.GameSDKApi;

/**
 * The application context of the game that started the SDK.
 */
public class ContextManager {
    public static Context getGlobalContext() {
        return GameSDKApi.getAcontext().getApplicationContext();
    }
}
