/*
 * Maps the device's system properties to a single ROM name. It checks, in a fixed order, for a
 * property that only that maker's build sets; the first match wins and "android" is the fallback.
 * Every read goes through getProperty, which never throws and gives "" for anything unreadable.
 */
package com.example.avim_flutter.mixpush.utils;

import android.text.TextUtils;

/**
 * Tells the phone maker's ROM from the device's build properties.
 */
public final class RomUtils {

    public static final class Rom {
        private final String name;

        Rom(String name) {
            this.name = name;
        }

        public String getRomName() {
            return name;
        }
    }

    /**
     * Order decides ties: a build carrying both the MIUI and the EMUI property reports "miui".
     * Flyme is found by a substring of the display id, lowercased, so "Flyme 8.0.0A" matches. Each
     * call builds a new Rom; nothing is cached.
     */
    public static Rom getRom() {
        if (!TextUtils.isEmpty(getProperty("ro.miui.ui.version.name"))) {
            return new Rom("miui");
        }
        if (!TextUtils.isEmpty(getProperty("ro.build.version.emui"))) {
            return new Rom("emui");
        }
        // No null check is needed here, since getProperty turns null into "".
        if (getProperty("ro.build.display.id").toLowerCase().contains("flyme")) {
            return new Rom("flyme");
        }
        if (!TextUtils.isEmpty(getProperty("ro.build.version.opporom"))) {
            return new Rom("OPPO");
        }
        if (!TextUtils.isEmpty(getProperty("ro.vivo.os.version"))) {
            return new Rom("Funtouch");
        }
        return new Rom("android");
    }

    /**
     * android.os.SystemProperties is hidden from apps, so it is reached by reflection; "" where it
     * can't be read.
     */
    private static String getProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String value = (String) properties.getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
