/*
 * Base for the vendor push managers: at construction it turns the ROM name into a numeric phone
 * type. It also builds an internal response and resolver that sit between vendor callbacks and the
 * caller's listeners. Subclasses call super.register first to record the activity and listener,
 * then report through getResponse(). Its onSuccess caches the token in mToken before forwarding,
 * and subclasses check that cached token to skip registering again. getResolver forwards parsed
 * messages to the listener given to setResolverListener, and createResponseData builds the token
 * and phone_type JSON.
 */
package com.example.avim_flutter.mixpush.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.example.avim_flutter.mixpush.PushMessageResolver;
import com.example.avim_flutter.mixpush.PushSdkResponse;
import com.example.avim_flutter.mixpush.utils.LogUtils;
import com.example.avim_flutter.mixpush.utils.RomUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IPushManager {
    private static final String TAG = "IPushManager";
    private final String KEY_CACHE = "push_cache";
    private final String KEY_TOKEN = "push_token";
    /**
     * The caller's listener, replaced on every register call. While it is null, responses and
     * errors are dropped without notice.
     */
    private PushSdkResponse mResponseListener;
    private PushMessageResolver mResolverListener = null;

    protected Activity mActivity;
    /**
     * Final, and assigned once in the instance initializer below.
     */
    protected final int mPhoneType;
    /**
     * Token cache. "" means no token has been reported, and subclasses take that as the signal to
     * register.
     */
    protected String mToken = "";
    protected boolean mDebug = false;

    private PushSdkResponse mPushResponse;
    private PushMessageResolver mResolver;

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public boolean isDebug() {
        return mDebug;
    }

    /**
     * Subclasses must call this first so that mActivity and the listener are current. It leaves
     * mToken untouched, so a token from an earlier call persists.
     */
    public void register(Activity activity, String alias, String tag, PushSdkResponse response) {
        LogUtils.d("token = "+mToken+" type = "+mPhoneType);
        mActivity = activity;
        mResponseListener = response;
    }

    public void setResolverListener(PushMessageResolver resolver) {
        mResolverListener = resolver;
    }

    public abstract void retryRegister();
    public abstract void unregister(Context context);
    public abstract boolean isSupportPush();
    public abstract void clearNotification(Context context);
    public abstract void clearNotification(Context context, int notifyId);

    /**
     * Returns the internal wrapper, not the caller's listener, so every success passes through
     * token caching first.
     */
    public PushSdkResponse getResponse() {
        return mPushResponse;
    }

    public PushMessageResolver getResolver() {
        return mResolver;
    }

    {
        // The instance initializer runs before any subclass constructor body, so each manager has
        // its phone type and wrappers from the start. Example: "emui" on API 16 gives type 0,
        // because type 2 needs API 17. "OPPO" and "colorOs" both give 4, and any unlisted name
        // stays 0.
        String name = RomUtils.getRom().getRomName();
        LogUtils.d("romname : " + name);
        int type = 0;
        switch (name) {
            case "miui":
                type = 1;
                break;
            case "emui":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    type = 2;
                break;
            case "flyme":
                type = 3;
                break;
            case "OPPO":
            case "colorOs":
                type = 4;
                break;
            case "Funtouch":
                type = 5;
                break;
        }
        mPhoneType = type;

        LogUtils.d("name = " + name + " phone type = " + mPhoneType);

        mPushResponse = new PushSdkResponse() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtils.d("data = " + jsonObject + " mResponseListener = " + mResponseListener);
                // The cached token comes from "token". If the key is missing, mToken becomes "".
                mToken = jsonObject.optString("token","");
                if (mResponseListener != null) {
                    mResponseListener.onSuccess(jsonObject);
                }
            }

            @Override
            public void onError() {
                if (mResponseListener != null) {
                    mResponseListener.onError();
                }
            }
        };

        // The resolver wrapper only logs and forwards, and it drops messages while no resolver
        // listener is set.
        mResolver = new PushMessageResolver() {
            @Override
            public void parse(Context context, String title, String content) {
                LogUtils.d("context = " + context);
                LogUtils.d("content = " + title);
                LogUtils.d("mResolverListener = "+mResolverListener);
                if (mResolverListener != null) {
                    mResolverListener.parse(context, title, content);
                }
            }
        };
    }

    protected JSONObject createResponseData(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null or empty token is normalised to "". For example, createResponseData(null)
            // with type 1 yields token "" and phone_type 1.
            jsonObject.put("token",TextUtils.isEmpty(token) ? "" : token);
            jsonObject.put("phone_type",mPhoneType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
