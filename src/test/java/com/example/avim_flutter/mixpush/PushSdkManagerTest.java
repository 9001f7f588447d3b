/*
 * Checks, ROM by ROM, that PushSdkManager picks the right maker's manager. It also checks that
 * each manager passes the right keys and ids to AVMixPushManager and answers registration through
 * PushSdkResponse. The ROM is set with system-property and manufacturer overrides. What each kind
 * of call received is read from AVMixPushManager.given, keyed by call.
 */
package com.example.avim_flutter.mixpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import cn.aldetro.pika.Dart;
import cn.leancloud.AVMixPushManager;

import com.example.avim_flutter.mixpush.manager.EMPushManager;
import com.example.avim_flutter.mixpush.manager.FlymePushManager;
import com.example.avim_flutter.mixpush.manager.MiPushManager;
import com.example.avim_flutter.mixpush.manager.VIVOPushManager;
import com.example.avim_flutter.mixpush.recevier.OPPOPushAdapter;
import com.example.avim_flutter.mixpush.recevier.VIVOMessageReceiver;
import com.example.avim_flutter.mixpush.utils.LogUtils;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class PushSdkManagerTest {
    private final Dart dart = new Dart();
    private final Context app = RuntimeEnvironment.getApplication();
    /** Each answer: the token, or null for an error. */
    private final List<String> answers = new ArrayList<>();
    /**
     * optString gives "" when the data holds no token key, so a success without a token is
     * recorded as "" and stays distinct from an error's null.
     */
    private final PushSdkResponse response = new PushSdkResponse() {
        @Override
        public void onSuccess(JSONObject data) {
            answers.add(data.optString("token"));
        }

        @Override
        public void onError() {
            answers.add(null);
        }
    };

    @Before
    public void forgetTheManager() throws Exception {
        // Both resets are needed: the singleton keeps its first manager, and unRegisterMixPush
        // clears what given recorded, as the unregister check below shows.
        Dart.forgetPushManager();
        AVMixPushManager.unRegisterMixPush();
    }

    private BinaryMessenger.Reply initialize() {
        // initialize registers push the way the plugin does, so its reply carries what the ROM's
        // manager answers.
        return dart.call("avim_flutter", "initialize", "debug", false, "appid", "a", "appkey", "k", "serverURL", "http://127.0.0.1:1");
    }

    private void register(String alias) {
        // The tag is always null here; only the alias varies.
        PushSdkManager.getInstance().register(dart.activity, alias, null, response);
    }

    @Test
    public void xiaomiRegistersWithTheManifestKeysAndReconcilesTheAliasOnceATokenCame() throws Exception {
        // The MIUI property alone makes RomUtils report "miui", so MiPushManager is chosen.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        register(null);
        // Xiaomi registration receives the app id and key from the manifest, followed by the name
        // "xiaomi".
        assertEquals(Arrays.asList("xiaomi-app-id", "xiaomi-app-key", "xiaomi"), AVMixPushManager.given.get("xiaomi"));
        // Once token t1 has come through the manager's response, each later register answers t1
        // again, which gives three t1 answers in all.
        PushSdkManager.getInstance().getResponse().onSuccess(new JSONObject().put("token", "t1"));
        register("a1");
        // Setting a new alias replaces the old one, leaving exactly one alias.
        assertEquals(List.of("a1"), MiPushClient.getAllAlias(app));
        register("a2");
        assertEquals(List.of("a2"), MiPushClient.getAllAlias(app));
        assertEquals(List.of("t1", "t1", "t1"), answers);
    }

    @Test
    public void emuiConnectsHms() {
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10");
        register(null);
        // The looper is idled before the checks so that work posted to it has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("huawei"), AVMixPushManager.given.get("hms"));
        assertEquals(List.of(dart.activity), AVMixPushManager.given.get("hmsConnect"));
        // Connecting to HMS gives no answer here.
        assertTrue(answers.isEmpty());
    }

    @Test
    public void flymeRegistersWithTheManifestKeysOrEmptyOnes() throws Exception {
        ShadowSystemProperties.override("ro.build.display.id", "Flyme 8.0.0A");
        register(null);
        assertEquals(List.of("flyme-app-id", "flyme-app-key"), AVMixPushManager.given.get("flyme"));
        // Removing the two meta-data keys from the app's package info makes the next register pass
        // empty strings as the id and key.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.remove("FLYME_APPID");
        metaData.remove("FLYME_APPKEY");
        register(null);
        assertEquals(List.of("", ""), AVMixPushManager.given.get("flyme"));
    }

    @Test
    public void oppoAnswersTheRegistrationIdAndThenTheCachedOne() {
        ShadowBuild.setManufacturer("OPPO");
        ShadowSystemProperties.override("ro.build.version.opporom", "V7.1");
        // With both the manufacturer and the OPPO property set, initialize answers the
        // registration id that the manager passed on to OPPO.
        Object registerId = initialize().value;
        List<Object> given = AVMixPushManager.given.get("oppo");
        assertEquals(List.of("oppo-app-key", "oppo-app-secret", registerId), given);
        register(null);
        assertEquals(Arrays.asList(registerId), answers);
        // It is the same list object, so register after initialize answers the cached id without
        // registering with OPPO again.
        assertTrue(given == AVMixPushManager.given.get("oppo"));
    }

    @Test
    public void oppoUnsupportedOrEmptyIdIsAnError() {
        ShadowSystemProperties.override("ro.build.version.opporom", "V7.1");
        // The OPPO property with the default manufacturer makes initialize fail; after the
        // manufacturer is set, an empty id through the adapter adds a null, the second answer.
        assertTrue(initialize().failed);
        ShadowBuild.setManufacturer("OPPO");
        register(null);
        new OPPOPushAdapter().onRegister(0, "");
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    public void vivoAnswersTheRegistrationIdFromItsReceiver() {
        ShadowBuild.setManufacturer("vivo");
        ShadowSystemProperties.override("ro.vivo.os.version", "4.0");
        BinaryMessenger.Reply reply = initialize();
        // The vivo reply waits for the receiver, after push has been switched on with true.
        assertFalse(reply.answered);
        assertEquals(List.of(true), AVMixPushManager.given.get("vivoOn"));
        // The receiver's id r1 becomes the reply to initialize.
        new VIVOMessageReceiver().onReceiveRegId(app, "r1");
        assertEquals("r1", reply.value);
    }

    @Test
    public void vivoUnsupportedOrEmptyIdIsAnError() {
        ShadowSystemProperties.override("ro.vivo.os.version", "4.0");
        // As with OPPO, the property alone fails; with the manufacturer set, an empty id from the
        // receiver gives a single answer, an error.
        assertTrue(initialize().failed);
        ShadowBuild.setManufacturer("vivo");
        register(null);
        new VIVOMessageReceiver().onReceiveRegId(app, "");
        assertEquals(Arrays.asList((String) null), answers);
    }

    @Test
    public void managersRetryUnregisterAndTellSupportAsWritten() {
        MiPushManager mi = new MiPushManager();
        // The managers are used directly here. MiPushManager reports support, retryRegister passes
        // the id and key again without the name, and unregister empties given. Flyme and EMUI
        // report no support. VIVOPushManager reports support once the manufacturer is vivo, sets
        // the alias it was given, and turns push off on unregister.
        assertTrue(mi.isSupportPush());
        mi.register(dart.activity, null, null, response);
        mi.retryRegister();
        assertEquals(List.of("xiaomi-app-id", "xiaomi-app-key"), AVMixPushManager.given.get("xiaomi"));
        mi.unregister(app);
        assertTrue(AVMixPushManager.given.isEmpty());
        assertFalse(new FlymePushManager().isSupportPush());
        assertFalse(new EMPushManager().isSupportPush());
        ShadowBuild.setManufacturer("vivo");
        VIVOPushManager vivo = new VIVOPushManager();
        vivo.register(dart.activity, "al", null, response);
        assertTrue(vivo.isSupportPush());
        assertEquals(List.of("al"), AVMixPushManager.given.get("vivoAlias"));
        vivo.unregister(app);
        assertEquals(List.of(false), AVMixPushManager.given.get("vivoOn"));
    }

    @Test
    public void notificationsAreClearedOneOrAll() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager posted = shadowOf(notifications);
        notifications.notify(7, new Notification());
        notifications.notify(8, new Notification());
        // notify_id 7 cancels only that notification; id 0 then clears every remaining one, just
        // as clearAllNotifications does.
        BinaryMessenger.Reply reply = dart.call("avim_flutter", "cleanNotification", "notify_id", 7);
        assertTrue(reply.answered);
        assertNull(posted.getNotification(7));
        assertNotNull(posted.getNotification(8));
        dart.call("avim_flutter", "cleanNotification", "notify_id", 0);
        assertEquals(0, posted.size());
        notifications.notify(9, new Notification());
        dart.call("avim_flutter", "clearAllNotifications");
        assertEquals(0, posted.size());
    }

    @Test
    public void vivoClickHandsTheSkipContentToTheResolver() {
        // Debug logging is switched on around the click so that the resolver's line, with the
        // message's skip content, is logged under the AvimFlutterPlugin tag.
        LogUtils.setDebug(true);
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setSkipContent("{\"k\":1}");
        new VIVOMessageReceiver().onNotificationMessageClicked(app, message);
        LogUtils.setDebug(false);
        assertTrue(Dart.log("AvimFlutterPlugin").contains("content = {\"k\":1}"));
    }
}
