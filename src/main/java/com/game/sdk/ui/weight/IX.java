package com.game.sdk.ui.weight;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.ui.dialog.FloatWebDialog;

/**
 * The "ix" object the SDK's web pages call: switching tabs, closing the page, and the account
 * being taken offline.
 */
public class IX {
    private final Activity activity;
    private final FloatWebDialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebView webView;
    private TabClick tabClick;

    public interface TabClick {
        void onTabClick(int position);
    }

    public IX(Activity activity, FloatWebDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setTabClick(TabClick tabClick) {
        this.tabClick = tabClick;
    }

    @JavascriptInterface
    public void onTabClick(final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tabClick != null) tabClick.onTabClick(position);
            }
        });
    }

    @JavascriptInterface
    public void closeWindow() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FloatWebDialog.closeFromWebAtAddiction = true;
                dialog.dismiss();
            }
        });
    }

    @JavascriptInterface
    public void offline() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                GameSDKApi.sOnOfflineCallBack.Finish();
            }
        });
    }
}
