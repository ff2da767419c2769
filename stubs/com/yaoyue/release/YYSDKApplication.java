/*
 * Stand-in for the channel sign-in SDK's Application base class: it only logs that it started.
 */
package com.yaoyue.release;

import android.app.Application;
import android.util.Log;

public class YYSDKApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(YYReleaseSDK.TAG, "application started");
    }
}
