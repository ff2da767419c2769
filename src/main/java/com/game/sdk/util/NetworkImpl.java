/*
 * Answers from the active network that ConnectivityManager reports: whether it is connected, and
 * its kind as text. activeInfo returns null when the service or the active network is missing, and
 * both callers treat that as no connection.
 */
package com.game.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network state of the device.
 */
public class NetworkImpl {
    public static boolean isNetWorkConneted(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * "wifi", the mobile subtype name (e.g. "LTE"), or "none".
     */
    public static String getNetType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) return "none";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        // Any connected type other than Wi-Fi, not only mobile, falls through to its subtype name.
        return info.getSubtypeName();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getLocalMacAddressFromWifiInfo(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // Gives "" when there is no connection info or when any step throws; otherwise it
            // returns whatever WifiInfo reports.
            return info == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
