/*
 * Shows a text bar that greets the logged-in user by name. SHOW_TIME milliseconds after onCreate
 * it closes the bar and calls GameSDKApi.LoginSuccess with the activity and 2. Login goes on from
 * that timer, not from the dialog closing, so it still continues if the bar was dismissed early.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.util.DimensionUtil;

/**
 * The welcome bar shown at the top after login; when it closes, the login goes on to the game.
 */
public class ShowLoginAnimDialog extends Dialog {
    /**
     * Delay in milliseconds, 1.5 seconds, before the bar closes and login goes on.
     */
    private static final long SHOW_TIME = 1500;
    private final Activity activity;

    public interface OnGetBitmapCallBack {
        void getBitmap(Bitmap bitmap);
    }

    public ShowLoginAnimDialog(Context context, int theme, Activity activity) {
        super(context, theme);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView welcome = new TextView(getContext());
        int padding = DimensionUtil.dip2px(getContext(), 12);
        welcome.setPadding(padding, padding, padding, padding);
        welcome.setBackgroundColor(0xEEFFFFFF);
        welcome.setTextColor(0xFF333333);
        // With no user info the greeting ends after the comma with no name.
        String name = SDKAppService.yxfUserInfo == null ? "" : SDKAppService.yxfUserInfo.username;
        welcome.setText("欢迎回来，" + name);
        setContentView(welcome);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // isShowing skips dismiss when the bar is already gone, but LoginSuccess still
                // runs so the login completes either way.
                if (isShowing()) dismiss();
                GameSDKApi.getInstance(activity).LoginSuccess(activity, 2);
            }
        }, SHOW_TIME);
    }
}
