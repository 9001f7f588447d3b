/*
 * Registers the device with the HMS push channel through AVMixPushManager, but only on ROMs
 * reported as "emui" at API 16 or later. register first lets the base class record the activity
 * and the caller's listener. If the device is unsupported or a token is already cached, it answers
 * at once. Otherwise it registers HMS and queues the connect step on a Handler. retryRegister
 * repeats only the connect step, unregister destroys the HMS agent, and both clear methods go
 * through the system NotificationManager.
 */
package com.example.avim_flutter.mixpush.manager;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import cn.leancloud.AVMixPushManager;

import com.example.avim_flutter.mixpush.PushSdkResponse;
import com.example.avim_flutter.mixpush.utils.LogUtils;
import com.example.avim_flutter.mixpush.utils.RomUtils;
import com.huawei.android.hms.agent.HMSAgent;

public class EMPushManager extends IPushManager {
    private static final String TAG = "EMPushManager";
    @Override
    public void register(final Activity activity, final String alias, String tag, PushSdkResponse response) {
        super.register(activity, alias, tag, response);
        LogUtils.d("EMPushManager register start");
        // An unsupported device is not treated as an error: the listener gets success with a JSON
        // whose token is "" and whose phone_type is the base class's type.
        if (!isSupportPush()) {
            getResponse().onSuccess(createResponseData(""));
            return;
        }
        // mToken is set only by the base response's onSuccess, so an empty value means no token
        // has been reported to this instance yet.
        if (TextUtils.isEmpty(mToken)) {
            LogUtils.d("alias = " + alias);
            LogUtils.d("tag = " + tag);
            // With a null activity nothing is registered, and the listener gets neither success
            // nor error.
            if (activity != null) {
                try {
                    if (!activity.isFinishing()) {
                        AVMixPushManager.registerHMSPush(activity.getApplication(), "huawei");
                        // The connect call is posted to a Handler on the calling thread's looper,
                        // so it runs later. mActivity is checked again at that point because the
                        // activity may have started finishing in the meantime.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (mActivity != null && !mActivity.isFinishing())
                                    AVMixPushManager.connectHMS(mActivity);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from registration or posting is reported as an error instead
                    // of escaping register.
                    getResponse().onError();
                    LogUtils.e("register " + e.getMessage());
                }
            }
        } else {
            LogUtils.d("token = " + mToken);
            getResponse().onSuccess(createResponseData(mToken));
        }

        LogUtils.d("EMPushManager register end");
    }

    @Override
    public void unregister(Context context) {
        try {
            HMSAgent.destroy();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("unregister " + e.getMessage());
        }
        LogUtils.d("unregister");
    }

    @Override
    public void retryRegister() {
        LogUtils.d("retryRegister");
        try {
            // mActivity is set only by register, so calling this before register does nothing.
            if (mActivity != null && !mActivity.isFinishing())
                AVMixPushManager.connectHMS(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("retryRegister " + e.getMessage());
        }
    }

    @Override
    public boolean isSupportPush() {
        // Both conditions must hold, so an "emui" ROM below API 16 is unsupported, and so is any
        // other ROM name on any API level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && RomUtils.getRom().getRomName().equals("emui");
    }

    @Override
    public void clearNotification(Context context) {
        // The system service is null-checked, and cancelAll removes every notification this app
        // has posted, not only push ones.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    @Override
    public void clearNotification(Context context, int notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notifyId);
        }
    }
}
