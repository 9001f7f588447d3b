// Stand-in for Huawei's HMS agent (a device service that can't be had here).
package com.huawei.android.hms.agent;

public class HMSAgent {
    public static void destroy() {
        // no HMS connection is held here
    }
}
