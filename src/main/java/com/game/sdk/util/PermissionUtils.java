/*
 * Reports whether READ_PHONE_STATE is granted, asking through the context that
 * GameSDKApi.getAcontext returns; a denied permission gives false.
 */
package com.game.sdk.util;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.game.sdk.GameSDKApi;

public class PermissionUtils {
    public static boolean checkHasReadPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(GameSDKApi.getAcontext(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
