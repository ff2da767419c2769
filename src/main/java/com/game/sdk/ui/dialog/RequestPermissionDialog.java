/*
 * Builds a dialog when constructed that lists each requested permission by the part of its name
 * after the last dot; it appears only when show is called. The two buttons forward to the
 * callback's onOpen and onCancel. Because the dialog cannot be cancelled, back and outside taps do
 * nothing and the player must pick one.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * Tells the player which permissions the SDK asks for and why, before the system prompt.
 */
public class RequestPermissionDialog {
    private final AlertDialog dialog;

    public interface RequestPermissionCallback {
        void onOpen();

        void onCancel();
    }

    public RequestPermissionDialog(Activity activity, final RequestPermissionCallback callback, List<String> needRequest) {
        StringBuilder message = new StringBuilder("为了保障账号安全和游戏正常运行，需要以下权限：");
        for (String permission : needRequest) {
            // Example: "android.permission.READ_PHONE_STATE" is listed as READ_PHONE_STATE. A name
            // with no dot is listed whole, since lastIndexOf gives -1 and substring then starts at
            // 0. An empty list shows only the heading line.
            message.append('\n').append(permission.substring(permission.lastIndexOf('.') + 1));
        }
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // callback must not be null; both buttons call it with no check.
                        callback.onOpen();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onCancel();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
