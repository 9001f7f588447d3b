// Stand-in for Xiaomi push's logger switch.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface logger) {
        Logger.logger = logger;
    }

    /**
     * Drops the logger; MiPush only stops file logs.
     */
    public static void disablePushFileLog(Context context) {
        logger = null;
    }
}
