/*
 * Bridges the Flutter channel "alipay_flutter" to the Alipay SDK. registerWith must run first: it
 * sets the shared static channel and binds a handler to the registrar's activity. A "pay" call
 * starts a background thread that picks the sandbox or online environment and runs PayTask.payV2
 * with the order string. The result map goes back to Dart as an "alipayResult" call on the UI
 * thread, because the "pay" call never answers through its own Result.
 */
package cn.aldetro.pika.alipay_flutter;

import android.app.Activity;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

public class AlipayFlutterPlugin implements MethodChannel.MethodCallHandler {
    static MethodChannel channel;
    Activity context;

    public AlipayFlutterPlugin(Activity context) {
        this.context = context;
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        channel = new MethodChannel(registrar.messenger(), "alipay_flutter");
        channel.setMethodCallHandler(new AlipayFlutterPlugin(registrar.activity()));
    }

    @Override
    public void onMethodCall(final MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("pay")) {
            pay(call);
        } else {
            result.notImplemented();
        }

    }

    void pay(final MethodCall call) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // A missing isSandBox argument counts as false, and the null check keeps the
                // Boolean cast from unboxing null.
                if (call.argument("isSandBox") != null && (Boolean) call.argument("isSandBox"))//sandbox
                    EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
                else
                    EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);


                PayTask alipay = new PayTask(context);
                final Map<String, String> result = alipay.payV2(call.argument("orderInfo"), true);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        channel.invokeMethod("alipayResult", result);

                    }
                });
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
