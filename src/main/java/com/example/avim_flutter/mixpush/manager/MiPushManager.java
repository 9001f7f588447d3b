/*
 * Registers with Xiaomi push through AVMixPushManager using XIAOMI_APPID and XIAOMI_APPKEY from
 * the manifest metadata. Once a token is cached, it keeps the device alias in step with the
 * caller's through MiPushClient. Without a cached token, register reads the metadata and
 * registers; with one, it swaps aliases and reports the token at once. Each register call also
 * configures the MiPush logger from mDebug, so setDebug must come before register to take effect.
 * retryRegister reuses the last id and key read, and isSupportPush always returns true.
 */
package com.example.avim_flutter.mixpush.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.leancloud.AVMixPushManager;

import com.example.avim_flutter.mixpush.PushSdkResponse;
import com.example.avim_flutter.mixpush.utils.LogUtils;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiPushManager extends IPushManager {
    private static final String TAG = "MiPushManager";
    /**
     * Alias applied by the previous register call, which the next call compares against. It is
     * null before the first call.
     */
    private String mAlias = null;
    private String mAppId = "";
    private String mAppKey = "";
    private PushSdkResponse mResponse;

    @Override
    public void register(final Activity activity, String alias, String tag, PushSdkResponse response) {
        super.register(activity, alias, tag, response);
        LogUtils.d("MiPushManager register start");
        LogUtils.d("mAlias = " + mAlias);
        LogUtils.d("alias = " + alias);
        LogUtils.d("tag = " + tag);
        LogUtils.d("Topic = " + MiPushClient.getAllTopic(activity));
        LogUtils.d("Alias = " + MiPushClient.getAllAlias(activity));
        LogUtils.d("UserAccount = " + MiPushClient.getAllUserAccount(activity));
        LogUtils.d("mToken = " + mToken);
        mResponse = response;

        // Cached-token path: no new registration, only alias reconciliation, then an immediate
        // success carrying the cached token.
        if (!TextUtils.isEmpty(mToken)) {
            if (!TextUtils.isEmpty(alias)) {
                // Example: mAlias is "a" and alias is "b", so "a" is unset, "b" is set, and mAlias
                // becomes "b". If "b" comes again, no MiPushClient call is made.
                if (!alias.equals(mAlias)) {
                    LogUtils.d("unsetAlias setAlias");
                    MiPushClient.unsetAlias(activity, mAlias, null);
                    MiPushClient.setAlias(activity, alias, null);
                }
            } else {
                // An empty new alias only removes the previous one, and only if one was set.
                LogUtils.d("unsetAlias");
                if (!TextUtils.isEmpty(mAlias))
                    MiPushClient.unsetAlias(activity, mAlias, null);
            }
            mAlias = alias;
            getResponse().onSuccess(createResponseData(mToken));
        } else {
            // The alias is stored before registering, so that the first register after a token
            // arrives compares against it.
            mAlias = alias;
            try {
                Bundle metaData = activity.getPackageManager().
                        getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (metaData != null) {
                    LogUtils.d("metaData: " + metaData.get("XIAOMI_APPID") + " " + metaData.get("XIAOMI_APPKEY"));
                    // A missing key yields "", and that empty value is still passed to
                    // registerXiaomiPush.
                    mAppId = metaData.getString("XIAOMI_APPID", "");
                    mAppKey = metaData.getString("XIAOMI_APPKEY", "");
                    LogUtils.d("APP_ID = " + mAppId);
                    LogUtils.d("APP_KEY = " + mAppKey);
                    AVMixPushManager.registerXiaomiPush(activity, mAppId, mAppKey, "xiaomi");
                } else {
                    LogUtils.e("xiaomi APP_ID or APP_KEY no found");
                    // Absent metadata is reported as an error, and mAppId and mAppKey keep their
                    // previous values.
                    getResponse().onError();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                getResponse().onError();
            }
        }

        // This runs on every register, whichever branch was taken above. With debug off it
        // disables the SDK's file log; with debug on it routes SDK log lines into LogUtils.
        if (mDebug) {
            Logger.setLogger(activity, new LoggerInterface() {
                @Override
                public void log(String content, Throwable t) {
                    LogUtils.e("MiPushManager content = {} throw = " + content, t);
                }

                @Override
                public void log(String content) {
                    LogUtils.d("MiPushManager content = " + content);
                }

                @Override
                public void setTag(String tag) {// ignore
                }
            });
        } else {
            Logger.disablePushFileLog(activity);
        }
        LogUtils.d("MiPushManager register end");
    }

    @Override
    public void unregister(Context context) {
        LogUtils.d("unregister");
        AVMixPushManager.unRegisterMixPush();
    }

    @Override
    public void retryRegister() {
        LogUtils.d("MiPushClient retryRegister");
        // Before any metadata read, the id and key are "" and mActivity is null.
        AVMixPushManager.registerXiaomiPush(mActivity, mAppId, mAppKey);
    }

    @Override
    public void clearNotification(Context context) {
        MiPushClient.clearNotification(context);
    }

    @Override
    public void clearNotification(Context context, int notifyId) {
        MiPushClient.clearNotification(context, notifyId);
    }

    @Override
    public boolean isSupportPush() {
        return true;
    }

}
