/*
 * Shows toasts and at most one non-cancelable progress dialog through a single eager instance.
 * showDialog closes any dialog it already holds before opening its own, so dismissDialog ends the
 * latest one.
 */
package com.game.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Toasts and the one progress dialog the SDK shows while it waits.
 */
public class DialogUtil {
    private static final DialogUtil instance = new DialogUtil();
    public static boolean flag = false;
    private ProgressDialog dialog;

    public static DialogUtil getInstance() {
        return instance;
    }

    public void toast(Context context, String msg) {
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showDialog(Context context, String msg) {
        // Without this, the earlier dialog would stay on screen with nothing left holding it.
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
