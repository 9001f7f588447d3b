// Stand-in for LeanCloud's installation (this device's push registration), kept in memory.
package cn.leancloud;

import java.util.ArrayList;
import java.util.List;

public class AVInstallation {
    private static final AVInstallation current = new AVInstallation();
    String objectId;
    private final List<String> channels = new ArrayList<>();

    public static AVInstallation getCurrentInstallation() {
        return current;
    }

    public String getObjectId() {
        return objectId;
    }

    public List<String> getChannels() {
        return channels;
    }

    public void saveInBackground() {
        // nothing to send: the in-memory installation is the server's copy
    }
}
