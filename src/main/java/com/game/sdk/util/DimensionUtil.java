/*
 * Reads sizes from the context's display metrics.
 */
package com.game.sdk.util;

import android.content.Context;

/**
 * Screen sizes in pixels.
 */
public class DimensionUtil {
    public static int dip2px(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
