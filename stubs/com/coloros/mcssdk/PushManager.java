// Stand-in for OPPO's push manager (a device service that can't be had here): it holds no registration or notifications of its own.
package com.coloros.mcssdk;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void unRegister() {
    }

    public void clearNotificationType() {
    }
}
