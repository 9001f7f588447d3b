/*
 * Exposes analytics calls to Dart over the "umeng_flutter" channel and offers static helpers for
 * the host app. Registration stores the activity in a static field that every channel call uses.
 * "init" reads the CHANNEL meta-data entry from the manifest, configures the SDK and switches to
 * manual page collection. After that, pages are counted only through "onPageStart"/"onPageEnd"
 * calls from Dart. The host activity is expected to call onResume/onPause from its own lifecycle.
 */
package com.example.umeng_flutter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/**
 * UmengFlutterPlugin
 */
public class UmengFlutterPlugin implements MethodChannel.MethodCallHandler {
    /**
     * Static, so it holds the activity of the latest registration. It stays null until
     * registerWith has run.
     */
    static Activity context;

    /**
     * Plugin registration.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "umeng_flutter");
        channel.setMethodCallHandler(new UmengFlutterPlugin());
        context = registrar.activity();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("init")) {
            final String appkey = call.argument("appkey");
            UmengFlutterPlugin.init(context, appkey);
            result.success(null);
        } else if (call.method.equals("onPageStart")) {
            final String pageName = call.argument("pageName");
            // Besides page tracking, each page start is also logged as an event with the id
            // "onPageStart" and the page name as label. The same pattern is used for page ends.
            MobclickAgent.onPageStart(pageName);
            MobclickAgent.onEvent(context, "onPageStart", pageName);
            result.success(null);
        } else if (call.method.equals("onPageEnd")) {
            final String pageName = call.argument("pageName");
            MobclickAgent.onPageEnd(pageName);
            MobclickAgent.onEvent(context, "onPageEnd", pageName);
            result.success(null);
        } else if (call.method.equals("onEvent")) {
            // The label is optional: without it, the event is recorded by id only.
            if (call.argument("label") != null) {
                final String eventId = call.argument("eventId");
                final String label = call.argument("label");
                MobclickAgent.onEvent(context, eventId, label);
            } else {
                MobclickAgent.onEvent(context, call.argument("eventId"));
            }
            result.success(null);

        } else if (call.method.equals("getChannel")) {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    // Answers null when the meta-data has no CHANNEL key. It answers "" when the
                    // PackageManager is missing or when any lookup throws, for example when the
                    // app has no meta-data at all.
                    String channel = applicationInfo.metaData.getString("CHANNEL");
                    result.success(channel);
                } else {
                    result.success("");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                result.success("");
            }
        } else {
            result.notImplemented();
        }
    }

    /**
     * 获取测试设备信息
     *
     * @param context 上下文
     * @return 设备信息数组, {设备id, mac地址}
     */
    public static String[] getTestDeviceInfo(Context context) {
        // Either slot stays null if context is null or if the SDK lookup throws, because the
        // exception is swallowed.
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
                Log.e("test", "DeviceId:"+deviceInfo[0]);
                Log.e("test", "mac:"+deviceInfo[1]);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    /**
     * 友盟初始化
     * @param context 上下文
     * @param appkey 友盟appkey
     */
    public static void init(Context context, String appkey) {
        // Follows the same rules as the "getChannel" channel call: null when the key is absent, ""
        // on failure. That value is passed on as the channel.
        String channel = getChannel(context);
        UMConfigure.init(context.getApplicationContext(), appkey, channel,
                UMConfigure.DEVICE_TYPE_PHONE, null);
        // Manual mode leaves page tracking to the onPageStart/onPageEnd calls coming from Dart.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }

    public static  String getChannel(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                return applicationInfo.metaData.getString("CHANNEL");
            }
            return "";
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * 友盟统计组件resume
     * @param context 上下文
     */
    public static void onResume(Context context) {
        // Call from the host activity's onResume, paired with onPause, so the SDK can measure
        // sessions.
        MobclickAgent.onResume(context);
    }

    /**
     * 友盟统计组件 Pause
     * @param context 上下文
     */
    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * 设置开启友盟日志
     */
    public static void setLogEnabled() {
        // Logging is turned on only; there is no matching way here to turn it off.
        UMConfigure.setLogEnabled(true);
    }

}
