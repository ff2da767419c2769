/*
 * Tracks one downloadId for the platform app and hooks DownloadM's callback once, when the
 * instance is built. startDownload stores the id DownloadM returns and sets ApkInfoUtil status 1.
 * Each callback update for that id copies the progress; a done update sets status 2 and progress
 * "1.00", starts the install and resets the id to -1.
 */
package com.game.sdk.util;

import android.content.Context;

import com.game.sdk.download.DownloadBean;
import com.game.sdk.download.DownloadM;
import com.game.sdk.download.OnDownloadChange;

import java.util.List;

/**
 * Downloads the platform app through DownloadM, keeps its progress in ApkInfoUtil and installs it
 * when done.
 */
public class DownLoadUtil {
    private static DownLoadUtil instance;
    private final Context context;
    /**
     * -1 means no download is tracked; updates whose ids differ are skipped.
     */
    private long downloadId = -1;

    private DownLoadUtil(Context context) {
        // Only the application context is kept, so the long-lived instance and its callback hold
        // no Activity.
        this.context = context.getApplicationContext();
        DownloadM.setDownloadCallBack(new OnDownloadChange() {
            @Override
            public void update(List<DownloadBean> list) {
                for (DownloadBean bean : list) {
                    if (bean.getDownloadId() != downloadId) continue;
                    ApkInfoUtil info = ApkInfoUtil.getInstance(DownLoadUtil.this.context);
                    if (bean.isDone()) {
                        info.setDownloadStatus(2);
                        info.setDownloadProgress("1.00");
                        DownloadM.getInstance(DownLoadUtil.this.context).installAPK(downloadId);
                        // After the reset, later updates for the same download are skipped, so the
                        // install starts once.
                        downloadId = -1;
                    } else {
                        info.setDownloadProgress(bean.getProgress());
                    }
                }
            }
        });
    }

    public static DownLoadUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DownLoadUtil(context);
        }
        return instance;
    }

    public void startDownload(String url, String fileName) {
        downloadId = DownloadM.getInstance(context).goDown(url, fileName);
        ApkInfoUtil.getInstance(context).setDownloadStatus(1);
    }

    public void installApk(String fileName) {
        DownloadM.getInstance(context).installApkByName(CheckApkUtils.apkFile(fileName));
    }

    public void removeDownLoadProgress() {
        if (downloadId != -1) {
            DownloadM.getInstance(context).removeQueryProgress(context, downloadId);
        }
    }
}
