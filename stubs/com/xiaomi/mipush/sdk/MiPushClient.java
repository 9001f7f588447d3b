// Stand-in for Xiaomi's push client (a device service that can't be had here): it keeps the aliases, and clears notifications itself.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiPushClient {
    private static final List<String> aliases = new ArrayList<>();

    /** Nothing here subscribes to topics. */
    public static List<String> getAllTopic(Context context) {
        return new ArrayList<>();
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(aliases);
    }

    /** Nothing here sets user accounts. */
    public static List<String> getAllUserAccount(Context context) {
        return new ArrayList<>();
    }

    public static void setAlias(Context context, String alias, String category) {
        if (!aliases.contains(alias)) {
            aliases.add(alias);
        }
    }

    public static void unsetAlias(Context context, String alias, String category) {
        aliases.remove(alias);
    }

    public static void clearNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void clearNotification(Context context, int notifyId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
    }
}
