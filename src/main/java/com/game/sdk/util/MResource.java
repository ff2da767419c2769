package com.game.sdk.util;

import android.content.Context;

/**
 * Finds resources by name, so the SDK works whatever package the game builds R in.
 */
public class MResource {
    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutID(Context context, String name) {
        return getIdentifier(context, "layout", name);
    }

    public static int getColorID(Context context, String name) {
        return getIdentifier(context, "color", name);
    }

    public static int getColorInt(Context context, String name) {
        return context.getResources().getColor(getColorID(context, name));
    }
}
