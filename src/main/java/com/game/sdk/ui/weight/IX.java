package com.game.sdk.ui.weight;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.ui.dialog.FloatWebDialog;

/**
 * The "ix" object the SDK's web pages call: switching tabs, closing the page, the account being
 * taken offline, the order of the pay page and the anti-addiction change's result.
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

    /**
     * The order that pay stored, as JSON with the server's key names.
     */
    @JavascriptInterface
    public String getPayParams() {
        return SDKAppService.payParams;
    }

    /**
     * The anti-addiction change page's result, for the callback changeAntiAddiction stored.
     */
    @JavascriptInterface
    public void antiAddictionResult(final boolean success, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) GameSDKApi.antiAddictionCallBack.onSuccess(message);
                else GameSDKApi.antiAddictionCallBack.onFail(message);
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
