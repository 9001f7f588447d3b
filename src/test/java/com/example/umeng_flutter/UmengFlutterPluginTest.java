/*
 * Checks the Umeng plugin by calling methods on the umeng_flutter channel through the Dart fake.
 * It reads back the lines that Dart.log("Umeng") returns for init, pages and events. Channel and
 * device info are also read straight from the static helpers of UmengFlutterPlugin, including the
 * failure and null cases.
 */
package com.example.umeng_flutter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.provider.Settings;

import cn.aldetro.pika.Dart;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UmengFlutterPluginTest {
    private final Dart dart = new Dart();


    @Test
    public void platformVersion() {
        // The value must be the word Android followed by the Robolectric build's release string.
        assertEquals("Android " + Build.VERSION.RELEASE, dart.call("umeng_flutter", "getPlatformVersion").value);
    }

    @Test
    public void initUsesTheKeyAndTheManifestChannelWithManualPages() {
        assertTrue(dart.call("umeng_flutter", "init", "appkey", "k1").answered);
        List<String> log = Dart.log("Umeng");
        // The log may already hold lines from earlier calls, so only its last two entries are
        // compared. init logs the key, channel ali and device type 1, followed by manual page
        // collection.
        assertEquals(List.of("init appkey=k1 channel=ali deviceType=1", "pageCollectionMode MANUAL"),
                log.subList(log.size() - 2, log.size()));
    }

    @Test
    public void pagesAreLoggedAsPagesAndEvents() {
        assertTrue(dart.call("umeng_flutter", "onPageStart", "pageName", "home").answered);
        assertTrue(dart.call("umeng_flutter", "onPageEnd", "pageName", "home").answered);
        // containsAll ignores order. Each page call must log both a page line and an event line
        // that carries the page name as its label.
        assertTrue(Dart.log("Umeng").containsAll(List.of("pageStart home", "event onPageStart label=home",
                "pageEnd home", "event onPageEnd label=home")));
    }

    @Test
    public void eventsWithAndWithoutLabel() {
        assertTrue(dart.call("umeng_flutter", "onEvent", "eventId", "buy", "label", "vip").answered);
        assertTrue(dart.call("umeng_flutter", "onEvent", "eventId", "open").answered);
        List<String> log = Dart.log("Umeng");
        // An event without a label logs its id alone, with no label= part.
        assertEquals(List.of("event buy label=vip", "event open"), log.subList(log.size() - 2, log.size()));
    }

    @Test
    public void channelFromTheManifestOrEmptyWhereTheLookupThrows() {
        assertEquals("ali", dart.call("umeng_flutter", "getChannel").value);
        // This package name is not installed, so the manifest lookup throws; getChannel is
        // expected to catch that and give an empty string.
        Context unknown = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "no.such.app";
            }
        };
        assertEquals("", UmengFlutterPlugin.getChannel(unknown));
    }

    @Test
    public void deviceInfoAndLogSwitch() {
        Context context = RuntimeEnvironment.getApplication();
        // Setting ANDROID_ID makes the first entry of the device info predictable.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        String[] info = UmengFlutterPlugin.getTestDeviceInfo(context);
        assertEquals("device-1", info[0]);
        assertTrue(info[1] != null);
        // A null context gives a two-element array of nulls rather than throwing.
        assertArrayEquals(new String[2], UmengFlutterPlugin.getTestDeviceInfo(null));
        UmengFlutterPlugin.setLogEnabled();
        assertTrue(Dart.log("Umeng").contains("setLogEnabled true"));
    }
}
