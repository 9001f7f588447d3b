/*
 * Starts MainActivity under Robolectric and checks through the Dart helper what the host sets up.
 * This covers the four plugin channels, the analytics lines logged under the "Umeng" tag, push
 * data arriving in a new intent, and the two WeChat entry activities.
 */
package cn.aldetro.pika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.aldetro.pika.wxapi.WXEntryActivity;
import cn.aldetro.pika.wxapi.WXPayEntryActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {


    @Test
    public void startRegistersTheFourChannels() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Dart dart = new Dart();
        for (String channel : new String[]{"alipay_flutter", "umeng_flutter", "qq_flutter", "avim_flutter"}) {
            // An unknown method on a registered channel comes back as not implemented, which
            // proves a handler is attached; an unknown channel gets no answer at all.
            assertTrue(channel, dart.call(channel, "noSuchMethod").notImplemented);
        }
        assertFalse(dart.call("no_such_channel", "noSuchMethod").answered);
        assertTrue(Dart.log("Umeng").contains("init appkey=YOUR_UMENG_APP_KEY channel=ali deviceType=1"));
    }

    @Test
    public void resumeAndPauseReachAnalyticsInPairs() {
        new Dart().controller.pause().resume().pause();
        List<String> lines = Dart.log("Umeng");
        String name = MainActivity.class.getName();
        // These four lines are the resume from setup followed by the pause, resume and pause
        // driven above; earlier lines, such as the init line, are cut off by subList.
        assertEquals(List.of("resume " + name, "pause " + name, "resume " + name, "pause " + name),
                lines.subList(lines.size() - 4, lines.size()));
    }

    @Test
    public void newIntentPushDataReachesDartAsMap() {
        Dart dart = new Dart();
        // The payload under "com.avoscloud.Data" is a JSON string; Dart receives it as a nested
        // map, with 7 arriving as an Integer.
        dart.controller.newIntent(new Intent().putExtra("com.avoscloud.Data", "{\"alert\":\"hi\",\"data\":{\"id\":7}}"));
        Map<?, ?> push = (Map<?, ?>) dart.invoked("avim_flutter", "onClickPush");
        assertEquals("hi", push.get("alert"));
        assertEquals(7, ((Map<?, ?>) push.get("data")).get("id"));
    }

    @Test
    public void weChatEntriesFinish() {
        // Each entry activity has finished itself by the end of setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().isFinishing());
    }
}
