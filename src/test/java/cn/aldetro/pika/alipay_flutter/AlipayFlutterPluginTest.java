/*
 * Sends pay requests on the alipay channel and reads the outcome that the plugin later pushes to
 * Dart as an "alipayResult" call. A sandbox order reports status 6001 with a memo naming SANDBOX;
 * an empty order without the sandbox flag reports 4000 with a memo naming ONLINE.
 */
package cn.aldetro.pika.alipay_flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.aldetro.pika.Dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlipayFlutterPluginTest {
    private final Dart dart = new Dart();

    /** Pays, and runs the UI thread until the pay thread's result reaches Dart. */
    private Map<?, ?> pay(Object... args) throws InterruptedException {
        BinaryMessenger.Reply reply = dart.messenger.send("alipay_flutter", "pay", Dart.map(args));
        // The result comes from another thread, so the loop polls for up to 5_000_000_000 ns (five
        // seconds). Each round sleeps 5 ms and drains the main looper so that a result posted
        // there can be delivered.
        long until = System.nanoTime() + 5_000_000_000L;
        while (dart.invoked("alipay_flutter", "alipayResult") == null && System.nanoTime() < until) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The pay call never replies on its own; the outcome reaches Dart only as the alipayResult
        // call.
        assertFalse(reply.answered);
        return (Map<?, ?>) dart.invoked("alipay_flutter", "alipayResult");
    }

    @Test
    public void sandboxPaymentIsReportedUnpaid() throws InterruptedException {
        Map<?, ?> result = pay("orderInfo", "app_id=1&biz_content=x", "isSandBox", true);
        assertEquals("6001", result.get("resultStatus"));
        assertTrue((String) result.get("memo"), ((String) result.get("memo")).contains("SANDBOX"));
    }

    @Test
    public void emptyOrderWithoutSandboxIsOnlineAndRefused() throws InterruptedException {
        // With isSandBox absent, the plugin takes the online path.
        Map<?, ?> result = pay("orderInfo", "");
        assertEquals("4000", result.get("resultStatus"));
        assertTrue((String) result.get("memo"), ((String) result.get("memo")).contains("ONLINE"));
    }
}
