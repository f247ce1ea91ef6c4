/*
 * Detects MIUI and Flyme from system properties read through reflection; Flyme is also matched on
 * the build display string.
 */
package com.cysator.riverchief.framework.util.system;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 判断厂商系统
 */
public class RomUtils {

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        // Lowercased with Locale.ROOT so the match does not depend on the device language.
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase(Locale.ROOT);
        return display.contains("flyme") || !TextUtils.isEmpty(getSystemProperty("ro.flyme.published"));
    }

    private static String getSystemProperty(String key) {
        try {
            // android.os.SystemProperties is not public API, so it is reached by reflection; any
            // failure returns null, which the callers treat as an absent property.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
