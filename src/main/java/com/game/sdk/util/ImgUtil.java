/*
 * Fetches an image on a ThreadPoolManager thread, decodes it with BitmapFactory, then calls back
 * on the activity's UI thread. A failed connection and a body that is not an image both end as
 * null, since decodeStream returns null for data it cannot read.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.game.sdk.ui.dialog.ShowLoginAnimDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImgUtil {
    /**
     * Downloads an image in the background and hands it over on the UI thread; null when it fails.
     */
    public static void getBitmap4UrlCon(final String url, final ShowLoginAnimDialog.OnGetBitmapCallBack callBack,
                                        final Activity activity, int type) {
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream is = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                } catch (Exception e) {
                    LogUtil.getInstance("ImgUtil").e(e.toString());
                }
                // Copied into a final local because the inner Runnable can capture only final
                // variables.
                final Bitmap result = bitmap;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.getBitmap(result);
                    }
                });
            }
        });
    }
}
