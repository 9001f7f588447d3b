// Stand-in for LeanCloud's mixed push (the makers' push services are devices and servers that can't be had): it keeps what each registration was given.
package cn.leancloud;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import cn.leancloud.callback.AVCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AVMixPushManager {
    /** What each push service was given, by service. */
    public static final Map<String, List<Object>> given = new HashMap<>();

    private static void keep(String service, Object... values) {
        given.put(service, Arrays.asList(values));
    }

    public static void registerXiaomiPush(Context context, String appId, String appKey, String profile) {
        keep("xiaomi", appId, appKey, profile);
    }

    public static void registerXiaomiPush(Context context, String appId, String appKey) {
        keep("xiaomi", appId, appKey);
    }

    public static void registerHMSPush(Application application, String profile) {
        keep("hms", profile);
    }

    public static void connectHMS(Activity activity) {
        keep("hmsConnect", activity);
    }

    public static void registerFlymePush(Context context, String appId, String appKey) {
        keep("flyme", appId, appKey);
    }

    public static boolean isSupportOppoPush(Context context) {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void registerOppoPush(Context context, String appKey, String appSecret, AVOPPOPushAdapter adapter) {
        String registerId = UUID.randomUUID().toString();
        keep("oppo", appKey, appSecret, registerId);
        // Here the adapter hears onRegister at once, with code 0 and a made-up id; in LeanCloud
        // the OPPO push service reports the register id later.
        adapter.onRegister(0, registerId);
    }

    public static void setOppoAliases(List<String> aliases) {
        keep("oppoAliases", aliases);
    }

    public static boolean isSupportVIVOPush(Context context) {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void registerVIVOPush(Application application) {
        keep("vivo", application);
    }

    public static void turnOnVIVOPush(AVCallback<Boolean> callback) {
        keep("vivoOn", true);
        // Always reports success here; in LeanCloud the callback carries the vivo service's
        // result, which can be an error.
        callback.done(true, null);
    }

    public static void turnOffVIVOPush(AVCallback<Boolean> callback) {
        keep("vivoOn", false);
        callback.done(true, null);
    }

    public static void bindVIVOAlias(Context context, String alias, AVCallback<Boolean> callback) {
        keep("vivoAlias", alias);
        callback.done(true, null);
    }

    public static void unRegisterMixPush() {
        given.clear();
    }
}
