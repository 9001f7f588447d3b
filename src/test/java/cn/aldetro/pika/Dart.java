package cn.aldetro.pika;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.avim_flutter.mixpush.PushSdkManager;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Plays the Dart side for tests: starts MainActivity as the host does and talks on its channels. */
public final class Dart {
    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    public final MainActivity activity = controller.get();
    public final BinaryMessenger messenger = activity.registrarFor("dart").messenger();

    /** Calls a method with its arguments as key, value pairs, then runs the main looper. */
    public BinaryMessenger.Reply call(String channel, String method, Object... keyValues) {
        BinaryMessenger.Reply reply = messenger.send(channel, method, map(keyValues));
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    /** The arguments of Java's last call of method on channel, or null. */
    public Object invoked(String channel, String method) {
        List<MethodCall> calls = messenger.invokedOn(channel);
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).method.equals(method)) {
                return calls.get(i).arguments;
            }
        }
        return null;
    }

    public static HashMap<String, Object> map(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The messages logged under a tag, in order. */
    public static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** The push manager is chosen once a process: a test that sets the ROM starts afresh. */
    public static void forgetPushManager() throws Exception {
        Field instance = PushSdkManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
