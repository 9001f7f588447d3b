/*
 * Handles vivo push callbacks through the LeanCloud receiver. A notification click passes its skip
 * content to the shared PushSdkManager's resolver. A registration ID is sent to the manager's
 * response callback as token plus phone_type, and an empty ID or any exception calls onError
 * instead.
 */
package com.example.avim_flutter.mixpush.recevier;

import android.content.Context;
import android.text.TextUtils;

import cn.leancloud.AVVIVOPushMessageReceiver;

import com.example.avim_flutter.mixpush.PushSdkManager;
import com.example.avim_flutter.mixpush.utils.LogUtils;
import com.vivo.push.model.UPSNotificationMessage;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class VIVOMessageReceiver extends AVVIVOPushMessageReceiver {

    private static final Logger logger = Logger.getLogger(VIVOMessageReceiver.class.getSimpleName());
    private static final String TAG = "VIVOMessageReceiver";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        LogUtils.i("通知点击 msgId:" + msg.getMsgId() + "customContent:" + msg.getSkipContent());
        // This is logged at FINER, which java.util.logging drops under its default INFO level
        // unless logging is configured otherwise.
        logger.log(Level.FINER, "received MessageClick Event. " + msg.toString());
        PushSdkManager.getInstance().getResolver().parse(context, msg.getSkipContent(), "Funtouch");
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        LogUtils.i("onReceiveRegId regId = " + regId);
        // Uses the same reporting shape and phone_type value as the OPPO adapter, but no alias is
        // bound here.
        if (!TextUtils.isEmpty(regId)) {
            JSONObject data = new JSONObject();
            try {
                data.put("token", regId);
                data.put("phone_type", 4);
                PushSdkManager.getInstance().getResponse().onSuccess(data);
            } catch (Exception e) {
                e.printStackTrace();
                PushSdkManager.getInstance().getResponse().onError();
            }
        } else {
            PushSdkManager.getInstance().getResponse().onError();
        }

    }
}
