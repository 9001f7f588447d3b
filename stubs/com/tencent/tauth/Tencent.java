// Stand-in for the QQ SDK (a sign-in service, not served): login and shares start the QQ app for a result, whose answer comes back through onActivityResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final int REQUEST_LOGIN = 11101;
    private static final int REQUEST_SHARE = 10103;

    private final String appId;
    private final QQToken token = new QQToken();

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        startQQ(activity, "login", params, REQUEST_LOGIN);
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        startQQ(activity, "shareToQQ", params, REQUEST_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        startQQ(activity, "shareToQzone", params, REQUEST_SHARE);
    }

    /**
     * If QQ isn't installed, startActivityForResult throws ActivityNotFoundException here, while
     * the QQ SDK's login falls back to a web page.
     */
    private void startQQ(Activity activity, String action, Bundle params, int requestCode) {
        Intent intent = new Intent("com.tencent.mobileqq." + action).setPackage("com.tencent.mobileqq");
        intent.putExtras(params).putExtra("appid", appId);
        activity.startActivityForResult(intent, requestCode);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    /**
     * Ignores requestCode and returns nothing, while the QQ SDK checks the code and returns
     * whether it handled the result.
     */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return;
        }
        String response = data == null ? null : data.getStringExtra("response");
        if (response == null) {
            listener.onError(new UiError(-6, "no response from QQ", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), response));
        }
    }
}
