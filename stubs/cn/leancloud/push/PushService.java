// Stand-in for LeanCloud's push service: edits the installation's channels.
package cn.leancloud.push;

import android.content.Context;

import cn.leancloud.AVInstallation;

import java.util.List;

/**
 * Joins installation channels; LeanCloud sets the notification channel instead.
 */
public class PushService {
    public static void setDefaultChannelId(Context context, String channelId) {
        List<String> channels = AVInstallation.getCurrentInstallation().getChannels();
        if (!channels.contains(channelId)) {
            channels.add(channelId);
        }
    }

    public static void unsubscribe(Context context, String channel) {
        AVInstallation.getCurrentInstallation().getChannels().remove(channel);
    }
}
