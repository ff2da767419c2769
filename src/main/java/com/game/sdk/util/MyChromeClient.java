package com.game.sdk.util;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the SDK's web pages; with showProgress it logs how far a page has loaded.
 */
public class MyChromeClient extends WebChromeClient {
    private final Activity activity;
    private final boolean showProgress;

    public MyChromeClient(Activity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (showProgress) {
            LogUtil.getInstance("MyChromeClient").d(activity.getClass().getSimpleName() + " " + newProgress + "%");
        }
    }
}
