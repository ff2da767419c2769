package com.game.sdk.util;

import java.util.Locale;

public class TimeUtils {
    /**
     * Time left as "HH:mm:ss", e.g. 3723000 ms gives "01:02:03".
     */
    public static String milli2ResidueStr(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
