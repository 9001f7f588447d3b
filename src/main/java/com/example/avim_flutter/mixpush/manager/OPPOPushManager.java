/*
 * Registers with OPPO push through AVMixPushManager. The key and secret come from the OPPO_APPKEY
 * and OPPO_APPSECRET metadata with their first character removed, and an OPPOPushAdapter receives
 * the results. register reports an error when the device lacks OPPO push support, and the cached
 * token when there is one. Otherwise it registers only if both values are non-empty, and reports
 * success with an empty token when they are not. retryRegister repeats registration with the
 * stored values. unregister and the full clear use the coloros PushManager singleton, while the
 * single-id clear only logs.
 */
package com.example.avim_flutter.mixpush.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.leancloud.AVMixPushManager;

import com.coloros.mcssdk.PushManager;
import com.example.avim_flutter.mixpush.PushSdkResponse;
import com.example.avim_flutter.mixpush.recevier.OPPOPushAdapter;
import com.example.avim_flutter.mixpush.utils.LogUtils;

public class OPPOPushManager extends IPushManager {
    private String alias = "";
    private String appKey = "";
    private String appSecret = "";

    @Override
    public void register(Activity activity, String alias, String tag, PushSdkResponse response) {
        super.register(activity, alias, tag, response);
        LogUtils.d("this alias = " + this.alias);
        LogUtils.d("alias = " + alias);
        LogUtils.d("tag = " + tag);
        LogUtils.d("mToken = " + mToken);

        // Unsupported devices end with an error before any field is touched.
        if(!AVMixPushManager.isSupportOppoPush(activity)){
            LogUtils.i("unSupport VIVO Push");
            getResponse().onError();
            return;
        }else {
            LogUtils.i("Support VIVO Push");
        }
        if (TextUtils.isEmpty(mToken)) {
            LogUtils.d("alias = " + alias);
            Bundle metaData = null;
            try {
                // A NameNotFoundException leaves metaData null. The getString call below then
                // throws, the generic catch absorbs it, and appKey and appSecret stay "".
                metaData = activity.getPackageManager().
                        getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // Example: a stored value " abc" becomes "abc". A missing key gives "", on which
                // substring(1) throws. Because the secret is read first, a failure on the key
                // still leaves the secret set.
                this.appSecret = metaData.getString("OPPO_APPSECRET","").substring(1);
                this.appKey = metaData.getString("OPPO_APPKEY","").substring(1);
            }catch (Exception e){
                LogUtils.e(e.getMessage());
            }
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
                LogUtils.d("appKey = " + appKey);
                AVMixPushManager.registerOppoPush(activity, appKey, appSecret, new OPPOPushAdapter());
            } else {
                // Missing or unusable configuration is reported as success with token "", not as
                // an error.
                getResponse().onSuccess(createResponseData(""));
            }
            this.alias = alias;
        } else {
            LogUtils.d("mToken = " + mToken);
            getResponse().onSuccess(createResponseData(mToken));
        }
    }

    @Override
    public void unregister(Context context) {
        LogUtils.d("unregister");
        PushManager.getInstance().unRegister();
    }

    @Override
    public void retryRegister() {
        LogUtils.d("retryRegister appKey = " + appKey);
        // retryRegister does nothing unless an earlier register stored both values.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret))
            AVMixPushManager.registerOppoPush(mActivity,appKey,appSecret,new OPPOPushAdapter());
    }

    @Override
    public void clearNotification(Context context) {
        LogUtils.d("clearNotification");
        PushManager.getInstance().clearNotificationType();
    }

    @Override
    public void clearNotification(Context context, int notifyId) {
        LogUtils.d("clearNotification");
    }

    @Override
    public boolean isSupportPush() {
        // mActivity is null before register, and it is passed to the support check in that state.
        return AVMixPushManager.isSupportOppoPush(mActivity);
    }
}
