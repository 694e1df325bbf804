/*
 * Prefixes a short name with android.permission., so RECORD_AUDIO becomes
 * android.permission.RECORD_AUDIO.
 */
package com.jalnoren.utils;

public class StringUtil {
    public static String getPermission(String name) {
        return "android.permission." + name;
    }
}
