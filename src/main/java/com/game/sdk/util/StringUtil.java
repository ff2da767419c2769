/*
 * True when s is non-null and not blank after trimming.
 */
package com.game.sdk.util;

public class StringUtil {
    public static boolean isNotEmpty(String s) {
        return s != null && s.trim().length() > 0;
    }
}
