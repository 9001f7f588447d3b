/*
 * Hooks into Flutter application startup so AgoraRtcEnginePlugin.initFu runs with this application
 * as soon as its base context is attached.
 */
package cn.aldetro.pika;

import android.content.Context;

import io.agora.agorartcengine.AgoraRtcEnginePlugin;
import io.flutter.app.FlutterApplication;

public class App extends FlutterApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AgoraRtcEnginePlugin.initFu(this);
    }
}
