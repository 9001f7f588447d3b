// Stand-in for Agora's RTC engine plugin (a renderer and camera-beauty engine, not rebuilt here): it only keeps the context.
package io.agora.agorartcengine;

import android.content.Context;

public class AgoraRtcEnginePlugin {
    private static Context context;

    public static void initFu(Context context) {
        AgoraRtcEnginePlugin.context = context;
    }
}
