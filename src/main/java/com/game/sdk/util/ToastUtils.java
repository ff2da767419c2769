/*
 * Shows short toasts in two ways: a plain one with the message framed in brackets, and one built
 * from a custom layout and shifted so it sits centred over a given dialog rather than the
 * activity. Both return quietly on missing input, and the dialog variant also does nothing off the
 * main thread.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.GameSDKApi;
import com.game.sdk.ui.floatView.FloatManager;

import java.lang.ref.WeakReference;

public class ToastUtils {

    private static String TAG = "-----ToastUtil-----";

    public static void showToast(Context context, String msg) {
        // Logged before the null checks; appending an empty string turns a null message into the
        // text null.
        Log.e(TAG, msg + "");
        if (context == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        Toast.makeText(context, "-[  " + msg + "  ]-", Toast.LENGTH_SHORT).show();
    }

    /**
     * 在网易群组聊天框中，Toast 需要在弹窗中显示，不能在聊天框外面显示
     *
     * @param eText
     * @param showDialog
     */
    public static void showToastInNimGroup(Activity mHostActivity, Dialog showDialog, String eText) {
        Activity hostActivity = new WeakReference<Activity>(mHostActivity).get();
        if (hostActivity == null) return;
        if (showDialog == null) return;
        if (showDialog.getWindow() == null) return;
        if (TextUtils.isEmpty(eText)) return;
        // Off the main thread nothing is shown and no error is raised.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        // The layout and the text view are resolved by name through MResource at runtime.
        View layout = inflater.inflate(MResource.getLayoutID(hostActivity, "a_sdk_nim_toast_text_layout"), null);
        TextView toastTv = (TextView) layout.findViewById(MResource.getIdentifier(hostActivity, "id", "a_sdk_toast_text"));
        toastTv.setText(String.valueOf(eText));

        //Toast的Y坐标是 showDialog 中点 对准 Activity中点
        Toast toast = new Toast(hostActivity);
        WindowManager.LayoutParams ng_param_dialog = showDialog.getWindow().getAttributes();
        int activityHeight = DimensionUtil.getHeight(hostActivity);
        int activityWeight = DimensionUtil.getWidth(hostActivity);
        // The offsets assume the dialog window's width and height hold pixel sizes.
        int dialogHeight = ng_param_dialog.height;
        int dialogWeight = ng_param_dialog.width;
        int yxtap_buff_float_weight = FloatManager.getH5SideTapWidth(hostActivity); //需要剔除悬浮窗

        int ToatOffsetX = 0;
        int ToatOffsetY = 0;
        // Both branches compute the same X, and the Y formulas differ only in integer rounding.
        // Example: landscape 1920x1080, dialog 800x600, side width 100 gives Y = (1080-600)/2 =
        // 240 and X = 960 - 350 - 100 = 510.
        if (GameSDKApi.getInstance(hostActivity).isLandscape()) {//横屏
            ToatOffsetY = (activityHeight - dialogHeight) / 2;//减去 左右距离 上下距离
            ToatOffsetX = activityWeight / 2 - (dialogWeight - yxtap_buff_float_weight) / 2 - yxtap_buff_float_weight;
        } else { //竖屏
            ToatOffsetY = activityHeight / 2 - dialogHeight / 2;//减去 上下距离
            ToatOffsetX = activityWeight / 2 - (dialogWeight - yxtap_buff_float_weight) / 2 - yxtap_buff_float_weight;
        }

        // With centre gravity the offsets move the toast from the screen centre; X is negated so a
        // positive ToatOffsetX shifts it left, here 510 px left and 240 px down.
        toast.setGravity(Gravity.CENTER, -ToatOffsetX, ToatOffsetY);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
