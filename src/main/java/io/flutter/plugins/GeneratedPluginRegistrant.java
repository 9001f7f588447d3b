/*
 * Wires the four plugins into one Flutter PluginRegistry. It asks the registry for a registrar
 * keyed by each plugin's fully qualified class name and hands that registrar to the plugin's
 * static registerWith.
 */
package io.flutter.plugins;

import cn.aldetro.pika.alipay_flutter.AlipayFlutterPlugin;
import com.example.avim_flutter.AvimFlutterPlugin;
import com.example.qq_flutter.QqFlutterPlugin;
import com.example.umeng_flutter.UmengFlutterPlugin;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Registers the app's plugins, each on the channel that it names.
 */
public final class GeneratedPluginRegistrant {
  public static void registerWith(PluginRegistry registry) {
    AlipayFlutterPlugin.registerWith(registry.registrarFor("cn.aldetro.pika.alipay_flutter.AlipayFlutterPlugin"));
    AvimFlutterPlugin.registerWith(registry.registrarFor("com.example.avim_flutter.AvimFlutterPlugin"));
    QqFlutterPlugin.registerWith(registry.registrarFor("com.example.qq_flutter.QqFlutterPlugin"));
    UmengFlutterPlugin.registerWith(registry.registrarFor("com.example.umeng_flutter.UmengFlutterPlugin"));
  }
}
