/*
 * Produces a device identifier string and caches it in shared preferences so later calls reuse it.
 * getIMEI reads the cached value and, when it is empty, computes one through getIMEI_ and stores
 * it. getIMEI_ asks TelephonyManager for the device id when READ_PHONE_STATE is granted, and falls
 * back to getXjhuiIMEI when that gives nothing usable. getXjhuiIMEI builds a UUID from the hash
 * codes of the Android id, device id and SIM serial. Without the permission the chain yields "".
 */
package com.game.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * 获取手机的IMEI号的工具类
 */
public class IMEIGet {

    public static String getIMEI(Context context) {
        LogUtil.getInstance("").business("获取imei...");
        // An empty cached value counts as "not computed", so every call recomputes until a
        // non-empty id has been stored.
        String imei = SpUtil.getString(context,"yiyuan_config","imei");
        if (TextUtils.isEmpty(imei)){
            imei = getIMEI_(context);
            // An empty result is saved too, but the next call sees it as empty and retries, so a
            // permission granted later can still produce an id.
            SpUtil.save(context,"yiyuan_config","imei",imei);
            Log.e("DEJAVU getIMEI","IEMI-> "+imei);
        }else{
            Log.e("DEJAVU getIMEI","IEMI-> "+imei);
        }
        return imei;
    }

    /**
     * 获取手机的IMEI号
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI_(Context context) {
        String tid = "";
        if (context == null) {
            return tid;
        }

        // Without READ_PHONE_STATE, tid stays "" and getXjhuiIMEI repeats the same check, so the
        // final result is "".
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                tid = tm.getDeviceId();
            } catch (SecurityException e) {
                // Android 10 and later refuse the device id to ordinary apps.
            }
        }

        // A null or blank id, or one that trims to "0" or "1", is treated as no id.
        if (tid == null || "".equals(tid.trim()) || "0".equals(tid.trim()) || "1".equals(tid.trim())) {
            tid = getXjhuiIMEI(context);
        }
        return tid;
    }

    /**
     * 获取IMEI
     */
    public static String getXjhuiIMEI(Context mContext) {
        String imei = "";
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);


            String tmDevice = "", tmSerial = "", androidId = "";

            try {
                // Prefixing with "" turns a null return into the text "null", so the hashCode
                // calls below always have a string to work on.
                tmDevice = "" + tm.getDeviceId();

                tmSerial = "" + tm.getSimSerialNumber();
            } catch (SecurityException e) {
                // As above: the id then rests on the Android id alone.
            }

            androidId = ""
                    + android.provider.Settings.Secure.getString(
                    mContext.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);

            // The high 64 bits come from the Android id hash and the low 64 from the device id
            // hash shifted into the upper half, OR-ed with the serial hash. For example, a device
            // hash of 1 becomes 0x0000000100000000 before the OR.
            UUID deviceUuid = new UUID(androidId.hashCode(),
                    ((long) tmDevice.hashCode() << 32)
                            | tmSerial.hashCode());

            if (!TextUtils.isEmpty(deviceUuid.toString())) {
                return deviceUuid.toString();
            }

            imei = getIMEI2(mContext);
        }
        return imei;
    }

    /**
     * Tries the device id, then the reflected serial, then the Android id, and passes the first
     * non-empty one through Util.encryptMD5.
     */
    private static String getIMEI2(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String uuid = telephonyManager.getDeviceId();
        uuid = TextUtils.isEmpty(uuid) ? getSerialNumber() : uuid;
        uuid = TextUtils.isEmpty(uuid) ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : uuid;
        return Util.encryptMD5(uuid.getBytes());

    }

    /*通过反射来获取设备的序列号*/
    private static String getSerialNumber() {
        String serial = null;
        try {
            // SystemProperties is reached by reflection because it is not public API. Any failure
            // is swallowed and leaves serial null. invoke gets the class object as receiver, which
            // a static method ignores.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
        }
        return serial;
    }

}
