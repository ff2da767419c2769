/*
 * Stand-in for the SDK that reads the channel written into an installed APK (no registry serves
 * it): the channel comes from the system property "hume.channel", empty when it is not set.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return System.getProperty("hume.channel", "");
    }
}
