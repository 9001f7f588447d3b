/*
 * Registers with vivo push through AVMixPushManager after checking device support, then turns push
 * on and binds the caller's alias. The com.vivo.push.app_id and api_key metadata, each with its
 * first character removed, only decide whether registration starts. register reports an error on
 * unsupported devices and the cached token when there is one. It reports success with an empty
 * token when either value is missing. Otherwise it starts registration, and the callbacks only
 * log. retryRegister repeats register, turn-on and binding with the saved alias, unregister turns
 * push off, and the clear methods only log.
 */
package com.example.avim_flutter.mixpush.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.leancloud.AVException;
import cn.leancloud.AVMixPushManager;
import cn.leancloud.callback.AVCallback;

import com.example.avim_flutter.mixpush.PushSdkResponse;
import com.example.avim_flutter.mixpush.utils.LogUtils;

public class VIVOPushManager extends IPushManager {
    private static final String TAG = "VIVOPushManager";
    /**
     * Alias saved by the last register call that had no cached token, and reused by retryRegister.
     */
    private String alias = "";

    @Override
    public void register(Activity activity, final String alias, String tag, PushSdkResponse response) {
        super.register(activity, alias, tag, response);
        LogUtils.d("VIVOPushManager register start");
        LogUtils.d("this alias = " + this.alias);
        LogUtils.d("alias = " + alias);
        LogUtils.d("tag = " + tag);
        LogUtils.d("mToken = " + mToken);

        // An unsupported device ends with an error, and the alias and token stay as they were.
        if(!AVMixPushManager.isSupportVIVOPush(activity)){
            LogUtils.i("unSupport FuntouchOS Push");
            getResponse().onError();
            return;
        }else {
            LogUtils.i("Support FuntouchOS Push");
        }

        if (TextUtils.isEmpty(mToken)) {
            String appKey = "";
            Bundle metaData = null;
            try {
                metaData = activity.getPackageManager().
                        getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                // A NameNotFoundException leaves metaData null. The next getString then throws,
                // and the catch below absorbs it, leaving appId and appKey "".
                e.printStackTrace();
            }
            String appId = "";
            try {
               // Example: a stored " abc" becomes "abc". A missing key gives "", on which
               // substring(1) throws. appId is read first, so a failure there leaves appKey "" as
               // well.
               appId = metaData.getString("com.vivo.push.app_id","").substring(1);
               appKey = metaData.getString("com.vivo.push.api_key","").substring(1);
            }catch (Exception e){
                e.printStackTrace();
                LogUtils.e(e.getMessage());
            }
            // Both values must be non-empty, yet neither is passed on: registerVIVOPush receives
            // only the Application.
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appId)) {
                LogUtils.d("alias = " + alias);
                AVMixPushManager.registerVIVOPush(activity.getApplication());
                // Turning push on is requested straight after registration, without waiting for
                // it. Success or failure is only logged.
                AVMixPushManager.turnOnVIVOPush(new AVCallback<Boolean>() {
                    @Override
                    protected void internalDone0(Boolean aBoolean, AVException avException) {
                        if (!aBoolean) {
                            LogUtils.d("turnOnVIVOPush 打开push异常  exception : "+avException.getMessage());
                        } else
                            LogUtils.d("turnOnVIVOPush 打开push成功");
                    }
                });
                // Alias binding happens only for a non-empty alias, in the same pass as
                // registration.
                if (!TextUtils.isEmpty(alias)) {
                    AVMixPushManager.bindVIVOAlias(activity, alias, new AVCallback<Boolean>() {
                        @Override
                        protected void internalDone0(Boolean aBoolean, AVException avException) {
                            if (!aBoolean) {
                                LogUtils.d("bindVIVOAlias bindAlias异常  exception : " + avException.getMessage());
                            } else
                                LogUtils.d("bindVIVOAlias bindAlias成功");
                        }
                    });
                }
            } else {
                LogUtils.w("metaData = null");
                // Missing configuration counts as success with token "", not as an error.
                getResponse().onSuccess(createResponseData(""));
            }
            // The alias is stored whether or not registration started, so a later retryRegister
            // binds it.
            this.alias = alias;
        } else {
            LogUtils.d("mToken = " + mToken);
            getResponse().onSuccess(createResponseData(mToken));
        }

        LogUtils.d("VIVOPushManager register end");
    }

    @Override
    public void unregister(Context context) {
        LogUtils.d("unregister");
        // Turning push off is asynchronous, and the result only reaches the log. No listener is
        // told.
        AVMixPushManager.turnOffVIVOPush(new AVCallback<Boolean>() {
            @Override
            protected void internalDone0(Boolean aBoolean, AVException avException) {
                if (!aBoolean) {
                    LogUtils.d("turnOffVIVOPush 异常  exception : "+avException.getMessage());
                } else
                    LogUtils.d("turnOffVIVOPush 成功");
            }
        });
    }

    @Override
    public void retryRegister() {
        LogUtils.d("retryRegister");
        LogUtils.d("alias = " + alias);
        // Needs an earlier register so that mActivity is set, since its Application is taken here
        // without a null check.
        AVMixPushManager.registerVIVOPush(mActivity.getApplication());
        AVMixPushManager.turnOnVIVOPush(new AVCallback<Boolean>() {
            @Override
            protected void internalDone0(Boolean aBoolean, AVException avException) {
                if (!aBoolean) {
                    LogUtils.d("turnOnVIVOPush 打开push异常  exception : "+avException.getMessage());
                } else
                    LogUtils.d("turnOnVIVOPush 打开push成功");
            }
        });
        // An empty saved alias, including the initial "", skips the binding step.
        if (!TextUtils.isEmpty(alias)) {
            AVMixPushManager.bindVIVOAlias(mActivity, alias, new AVCallback<Boolean>() {
                @Override
                protected void internalDone0(Boolean aBoolean, AVException avException) {
                    if (!aBoolean) {
                        LogUtils.d("bindVIVOAlias bindAlias异常  exception : " + avException.getMessage());
                    } else
                        LogUtils.d("bindVIVOAlias bindAlias成功");
                }
            });
        }
    }

    @Override
    public void clearNotification(Context context) {
        LogUtils.d("clearNotification");
    }

    @Override
    public void clearNotification(Context context, int notifyId) {
        LogUtils.d("clearNotification");
    }

    @Override
    public boolean isSupportPush() {
        // This checks mActivity, which is set only by register.
        return AVMixPushManager.isSupportVIVOPush(mActivity);
    }
}
