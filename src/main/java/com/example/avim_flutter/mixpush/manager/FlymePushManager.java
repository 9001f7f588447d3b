/*
 * Registers with Flyme push through AVMixPushManager, using an app id and key read from the
 * application's manifest metadata. On a first register, with no cached token, it reads the
 * metadata, registers and binds a non-empty alias. With a cached token it instead reconciles the
 * stored alias with the new one through MiPushClient and reports the token straight away.
 * retryRegister re-registers with the id and key kept from the last metadata read. isSupportPush
 * returns false, and unregister and both clear methods do nothing.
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
import com.xiaomi.mipush.sdk.MiPushClient;

public class FlymePushManager extends IPushManager {
    private static final String TAG = "FlymePushManager";
    /**
     * Alias applied by the previous register call. It is null until the first call, and it is
     * compared with the next alias to decide whether to swap.
     */
    private String alias = null;
    private String flymeId = "";
    private String flymeKey = "";
    private PushSdkResponse response;

    @Override
    public void register(final Activity activity, String alias, String tag, PushSdkResponse response) {
        super.register(activity, alias, tag, response);
        this.response = response;
        if (!TextUtils.isEmpty(mToken)) {
            if (!TextUtils.isEmpty(alias)) {
                // Example: the stored alias is "a" and the new one is "b", so "a" is unset and "b"
                // is set. If the same alias comes again, no call is made.
                if (!alias.equals(this.alias)) {
                    LogUtils.d("unsetAlias setAlias");
                    MiPushClient.unsetAlias(activity, this.alias, null);
                    MiPushClient.setAlias(activity, alias, null);
                }
            } else {
                LogUtils.d("unsetAlias");
                if (!TextUtils.isEmpty(this.alias))
                    MiPushClient.unsetAlias(activity, this.alias, null);
            }
            // The alias is stored after reconciling, so that the next call compares against what
            // is now applied.
            this.alias = alias;
            getResponse().onSuccess(createResponseData(mToken));
        } else {
            // In this branch the alias is stored before registration, even if the metadata turns
            // out to be missing.
            this.alias = alias;
            Bundle metaData = null;
            try {
                metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                // A NameNotFoundException leaves metaData null, which leads to the error branch
                // below.
                e.printStackTrace();
            }
            if (metaData != null) {
                // substring(1) drops the first character of the stored manifest value before it is
                // used. A missing key yields "", and registration proceeds with the empty value.
                this.flymeId = metaData.getString("FLYME_APPID"," ").substring(1);
                this.flymeKey = metaData.getString("FLYME_APPKEY"," ").substring(1);
                LogUtils.d("APP_ID = " + flymeId);
                LogUtils.d("APP_KEY = " + flymeKey);
                AVMixPushManager.registerFlymePush(activity, flymeId, flymeKey);
                // Binding is attempted only for a non-empty alias, and its callback only logs the
                // outcome.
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
                LogUtils.e("xiaomi APP_ID or APP_KEY no found");
                // Missing metadata is reported as an error, and flymeId and flymeKey keep their
                // earlier values.
                getResponse().onError();
            }
        }
    }

    @Override
    public void retryRegister() {
        // This uses the id and key from the last metadata read. Before any register they are ""
        // and mActivity is null.
        AVMixPushManager.registerFlymePush(mActivity, flymeId, flymeKey);
    }


    @Override
    public void clearNotification(Context context) {

    }

    @Override
    public void clearNotification(Context context, int notifyId) {

    }

    @Override
    public boolean isSupportPush() {
        return false;
    }

    @Override
    public void unregister(Context context) {

    }
}
