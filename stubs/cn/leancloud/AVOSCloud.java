// Stand-in for LeanCloud's SDK set-up: no LeanCloud server can be reached, so its state stays in this process.
package cn.leancloud;

import android.content.Context;

import cn.leancloud.core.AVOSService;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class AVOSCloud {
    private static final Map<AVOSService, String> servers = new EnumMap<>(AVOSService.class);
    private static AVLogger.Level logLevel = AVLogger.Level.OFF;

    public static void setServer(AVOSService service, String host) {
        servers.put(service, host);
    }

    public static void setLogLevel(AVLogger.Level level) {
        logLevel = level;
    }

    public static void initialize(Context context, String appId, String appKey) {
        AVInstallation installation = AVInstallation.getCurrentInstallation();
        if (installation.objectId == null) {
            // the server gives the installation its id when it is first saved
            installation.objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        }
    }
}
