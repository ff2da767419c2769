/*
 * Holds the platform app's download state in one process-wide instance: getInstance creates it on
 * its first call, ignores its Context, and gives later callers the same fields. DownLoadUtil
 * writes the status and the progress as a download moves on. The values live only in memory, so a
 * new process starts at status 0 and progress "0".
 */
package com.game.sdk.util;

import android.content.Context;

import java.util.List;

/**
 * Where the platform app is downloaded from and how far its download is: status 0 none,
 * 1 downloading, 2 downloaded, 3 installed.
 */
public class ApkInfoUtil {
    private static ApkInfoUtil instance;
    private String url;
    private String fileName;
    private boolean installed;
    private List<String> apkPackNameList;
    private int downloadStatus;
    /**
     * Progress is kept as text: DownLoadUtil writes "1.00" when the download is done, and
     * otherwise whatever DownloadBean.getProgress returns.
     */
    private String downloadProgress = "0";

    public static ApkInfoUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ApkInfoUtil();
        }
        return instance;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setApkPackNameList(List<String> apkPackNameList) {
        this.apkPackNameList = apkPackNameList;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDownloadProgress(String downloadProgress) {
        this.downloadProgress = downloadProgress;
    }
}
