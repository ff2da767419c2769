package com.game.sdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.List;

/**
 * Whether the platform app is installed, or its APK already downloaded.
 */
public class CheckApkUtils {
    public static boolean checkApkIsInstalled(Context context, List<String> packages) {
        if (packages == null) return false;
        for (String name : packages) {
            if (Util.checkAppExist(context, name)) return true;
        }
        return false;
    }

    public static boolean isHasApk(String fileName, Context context) {
        return apkFile(fileName).exists();
    }

    /**
     * Where DownloadM saves the APK of this name.
     */
    public static File apkFile(String fileName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName + ".apk");
    }
}
