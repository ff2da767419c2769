/*
 * Builds its layout in code in onCreate: a prompt, an update button that starts downloading url,
 * shows a toast and closes, and, unless method is "1", a later button that only closes. The dialog
 * is never cancelable, so with method "1" the update button is the only way out.
 * GetLatestVersionTask also skips its login step when method is "1".
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.util.DownLoadUtil;
import com.game.sdk.util.ToastUtils;

/**
 * Offers the game's new version; method "1" makes the update compulsory (no cancel).
 */
public class ShowDownApkDialog extends Dialog {
    private final Activity activity;
    private final String url;
    private final String method;

    public ShowDownApkDialog(Context context, int theme, int type, Activity activity, String url, String method) {
        super(context, theme);
        this.activity = activity;
        this.url = url;
        this.method = method;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set for every method, not only the compulsory one, so back and outside taps
        // never close the dialog.
        setCancelable(false);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView tip = new TextView(getContext());
        tip.setTextColor(0xFF333333);
        tip.setText("发现新版本，是否下载更新？");
        Button down = new Button(getContext());
        down.setText("立即更新");
        down.setOnClickListener(v -> {
            // The download goes through DownLoadUtil for the stored activity under the name
            // "game_update"; the toast and dismiss follow it.
            DownLoadUtil.getInstance(activity).startDownload(url, "game_update");
            ToastUtils.showToast(activity, "开始下载");
            dismiss();
        });
        root.addView(tip);
        root.addView(down);
        // With method "1" the cancel button is never added.
        if (!"1".equals(method)) {
            Button cancel = new Button(getContext());
            cancel.setText("以后再说");
            cancel.setOnClickListener(v -> dismiss());
            root.addView(cancel);
        }
        setContentView(root);
    }
}
