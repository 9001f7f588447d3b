package cn.aldetro.pika;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric, as the host, starts App and MainActivity; then, playing Dart, this asks
 * the plugins for the platform and the channel, and prints their replies.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        Dart dart = new Dart();
        System.out.println(dart.call("umeng_flutter", "getPlatformVersion").value);
        System.out.println(dart.call("avim_flutter", "getPlatformVersion").value);
        System.out.println(dart.call("umeng_flutter", "getChannel").value);
    }
}
