package com.game.sdk.provider;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.game.sdk.GameSDKApi;
import com.game.sdk.util.DialogUtil;

import java.io.File;

/**
 * Shares downloaded APKs with the installer. Its creation with the app tells the SDK that the
 * game's manifest carries it.
 */
public class GameFileProvider extends FileProvider {

    @Override
    public boolean onCreate() {
        GameSDKApi.onProviderCreate(getContext());
        return super.onCreate();
    }

    public static String authority(Context context) {
        return context.getPackageName() + ".game.fileprovider";
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, authority(context), file);
    }

    /**
     * Warns when the game's manifest lacks this provider.
     */
    public static void check(Activity activity) {
        try {
            activity.getPackageManager().getProviderInfo(new ComponentName(activity, GameFileProvider.class), 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (GameSDKApi.isShowFileProviderErrorToast()) {
                DialogUtil.getInstance().toast(activity, "GameFileProvider未在AndroidManifest中注册");
            }
        }
    }
}
