/*
 * Stand-in for the analytics SDK's entry point (no registry serves that SDK): it keeps the
 * settings it was started with, the user id it is told and each resume and pause it hears of.
 */
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    public static InitConfig config;
    public static String userUniqueId;
    /** "resume" and "pause" in the order they arrived. */
    public static final List<String> lifecycle = new ArrayList<>();

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void onResume(Context context) {
        lifecycle.add("resume");
    }

    public static void onPause(Context context) {
        lifecycle.add("pause");
    }
}
