// Stand-in for LeanCloud IM's process-wide options.
package cn.leancloud.im;

/**
 * The flags are stored but never read, so they change nothing here, unlike LeanCloud's IM options.
 */
public class AVIMOptions {
    private static final AVIMOptions global = new AVIMOptions();
    private boolean messageQueryCacheEnabled;
    private boolean unreadNotificationEnabled;
    private boolean resetConnectionWhileBroken;

    public static AVIMOptions getGlobalOptions() {
        return global;
    }

    public void setMessageQueryCacheEnabled(boolean enabled) {
        messageQueryCacheEnabled = enabled;
    }

    public void setUnreadNotificationEnabled(boolean enabled) {
        unreadNotificationEnabled = enabled;
    }

    public void setResetConnectionWhileBroken(boolean reset) {
        resetConnectionWhileBroken = reset;
    }
}
