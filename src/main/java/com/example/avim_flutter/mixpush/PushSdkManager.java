/*
 * A process-wide singleton picks one IPushManager for the device's ROM and forwards registration,
 * response, resolver and notification-clearing calls to it. The manager is chosen lazily on first
 * use from the RomUtils ROM name and then kept, so the first choice holds for the whole process;
 * Dart.forgetPushManager resets the instance field by reflection to force a new choice. register
 * also stores the alias that getAlias hands back.
 */
package com.example.avim_flutter.mixpush;

import android.app.Activity;
import android.content.Context;

import com.example.avim_flutter.mixpush.manager.EMPushManager;
import com.example.avim_flutter.mixpush.manager.FlymePushManager;
import com.example.avim_flutter.mixpush.manager.IPushManager;
import com.example.avim_flutter.mixpush.manager.MiPushManager;
import com.example.avim_flutter.mixpush.manager.OPPOPushManager;
import com.example.avim_flutter.mixpush.manager.VIVOPushManager;
import com.example.avim_flutter.mixpush.utils.RomUtils;

/**
 * Hands push work to the manager for the phone's ROM, chosen once, when first asked for.
 */
public class PushSdkManager {
    /**
     * This is the lazily created shared instance; getInstance is synchronized, so concurrent first
     * calls create only one.
     */
    private static PushSdkManager instance;
    private IPushManager manager;
    private String alias;

    public static synchronized PushSdkManager getInstance() {
        if (instance == null) {
            instance = new PushSdkManager();
        }
        return instance;
    }

    /**
     * Synchronized so that the check and the creation run once even when two threads ask at the
     * same moment. For example, a ROM name of "Funtouch" gives VIVOPushManager, and that manager
     * is then reused for every later call.
     */
    private synchronized IPushManager manager() {
        if (manager == null) {
            switch (RomUtils.getRom().getRomName()) {
                case "miui":
                    manager = new MiPushManager();
                    break;
                case "flyme":
                    manager = new FlymePushManager();
                    break;
                case "OPPO":
                case "colorOs":
                    manager = new OPPOPushManager();
                    break;
                case "Funtouch":
                    manager = new VIVOPushManager();
                    break;
                // Both of the other names RomUtils produces, "emui" and "android", land here.
                default:
                    // EMUI, and any other ROM, whose register answers an empty token
                    manager = new EMPushManager();
                    break;
            }
        }
        return manager;
    }

    public void register(Activity activity, String alias, String tag, PushSdkResponse response) {
        // The alias is stored before delegating, so getAlias reports the latest register call
        // whatever the manager then does.
        this.alias = alias;
        manager().register(activity, alias, tag, response);
    }

    public String getAlias() {
        return alias;
    }

    public PushSdkResponse getResponse() {
        return manager().getResponse();
    }

    public PushMessageResolver getResolver() {
        return manager().getResolver();
    }

    public void clearNotification(Context context) {
        manager().clearNotification(context);
    }

    public void clearNotification(Context context, int notifyId) {
        manager().clearNotification(context, notifyId);
    }
}
