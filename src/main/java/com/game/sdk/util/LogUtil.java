package com.game.sdk.util;

import android.util.Log;

/**
 * Logs under a tag; business lines mark the steps of a job.
 */
public class LogUtil {
    private final String tag;

    private LogUtil(String tag) {
        this.tag = tag;
    }

    public static LogUtil getInstance(String tag) {
        return new LogUtil(tag);
    }

    public void d(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void business(String msg) {
        Log.i(tag, "[business] " + msg);
    }
}
