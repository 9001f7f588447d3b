/*
 * Bridges a Dart method channel to the QQ SDK, handling login, logout and sharing to QQ or Qzone.
 * Dart calls arrive in onMethodCall, which starts the SDK action and answers at once. Outcomes
 * come back through the two IUiListener fields and are pushed to Dart as "onAuthResult" or
 * "onShareResult" maps carrying an errorCode. The channel and the Tencent instance are static, so
 * every instance shares them. "init" must run before any other call, and the host activity must
 * forward its onActivityResult here so that the SDK can deliver results.
 */
package com.example.qq_flutter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** QqFlutterPlugin */
public class QqFlutterPlugin implements MethodChannel.MethodCallHandler {
  /**
   * Activity the plugin was registered with; it is passed to every SDK call that opens QQ.
   */
  Activity context;
  static MethodChannel channel;
  /**
   * Assigned only by the "init" call; stays null until then.
   */
  static Tencent tencent;

  /**
   * Singleton replaced on each registerWith, so the host activity can reach the current instance
   * to forward activity results.
   */
  public static QqFlutterPlugin qqFlutterPlugin;

  public static QqFlutterPlugin getInstance() {
    return qqFlutterPlugin;
  }

  public QqFlutterPlugin(Activity activity) {
    context = activity;
  }

  /**
   * The host activity must call this from its own onActivityResult. Results are dropped while init
   * has not run. Every request code other than the share one goes to the login listener.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (tencent != null) {
      // 10103: request code of a QQ share
      if (requestCode == 10103) {
        Log.e("test", "REQUEST_QQ_SHARE");
        Tencent.onActivityResultData(requestCode, resultCode, data, onShareResult);
      } else {
        Tencent.onActivityResultData(requestCode, resultCode, data, authListener);
      }
    }
  }

  /** Plugin registration. */
  public static void registerWith(PluginRegistry.Registrar registrar) {
    // Overwrites the static channel, so listener callbacks always post to the most recently
    // registered channel.
    channel = new MethodChannel(registrar.messenger(), "qq_flutter");
    qqFlutterPlugin = new QqFlutterPlugin(registrar.activity());
    channel.setMethodCallHandler(qqFlutterPlugin);
  }

  /**
   * Each call answers null once started. Login and share outcomes reach Dart later, through
   * "onAuthResult" and "onShareResult" calls on the channel.
   */
  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (call.method.equals("init")) {
      final String appId = call.argument("appid");
      // Uses the application context so the SDK instance does not keep the activity alive.
      tencent = Tencent.createInstance(appId, context.getApplicationContext());
      result.success(null);
    } else if (call.method.equals("auth")) {
      // A still-valid session is logged out first, so each "auth" call starts a fresh login and
      // reports through authListener.
      if (tencent != null && !tencent.isSessionValid()) {
        tencent.login(context, "all", authListener);
      } else {
        tencent.logout(context);
        tencent.login(context, "all", authListener);
      }
      result.success(null);
    } else if (call.method.equals("logout")) {
      // Relies on "init" having set tencent.
      tencent.logout(context);
      result.success(null);
    } else if (call.method.equals("shareToQQ")) {
      shareToQQ(call, result);
    } else if (call.method.equals("shareToQQZone")) {
      shareToQQZone(call, result);
    } else {
      result.notImplemented();
    }
  }

  public void shareToQQ(MethodCall call, MethodChannel.Result result) {
    final Bundle params = new Bundle();
    final String shareType = call.argument("shareType");
    // 1: default share, 2: audio share, 5: image share
    int reqType = 1;
    // For example, shareType "audio" gives reqType 2 with audio_url and then the optional fields
    // below, while a null or unknown shareType keeps reqType 1 with only the optional fields.
    if ("image".equals(shareType)) {
      reqType = 5;
      params.putString("imageUrl", call.argument("imageUrl"));
    } else if ("audio".equals(shareType)) {
      reqType = 2;
      params.putString("audio_url", call.argument("audioUrl"));
    }
    // Image shares carry only imageUrl. Other types also copy each optional field that is present,
    // and imageUrl is reused under the same key.
    if (!"image".equals(shareType)) {
      if (call.argument("targetUrl") != null) {
        params.putString("targetUrl", call.argument("targetUrl"));
      }
      if (call.argument("title") != null) {
        params.putString("title", call.argument("title"));
      }
      if (call.argument("imageUrl") != null) {
        params.putString("imageUrl", call.argument("imageUrl"));
      }
      if (call.argument("summary") != null) {
        params.putString("summary", call.argument("summary"));
      }
      if (call.argument("appname") != null) {
        // The Dart key "appname" is stored under the Bundle key "appName".
        params.putString("appName", call.argument("appname"));
      }
    }
    params.putInt("req_type", reqType);
    params.putInt("cflag", 2);
    tencent.shareToQQ(context, params, onShareResult);
    result.success(null);
  }

  public void shareToQQZone(MethodCall call, MethodChannel.Result result) {
    final Bundle params = new Bundle();

    if (call.argument("targetUrl") != null) {
      params.putString("targetUrl", call.argument("targetUrl"));
    }
    if (call.argument("title") != null) {
      params.putString("title", call.argument("title"));
    }
    if (call.argument("imageUrl") != null) {
      // Qzone takes images as a string list; this always holds at most the single imageUrl
      // argument.
      final ArrayList<String> imageUrls = new ArrayList<String>();
      imageUrls.add(call.argument("imageUrl"));
      params.putStringArrayList("imageUrl", imageUrls);
    }
    if (call.argument("summary") != null) {
      params.putString("summary", call.argument("summary"));
    }
    tencent.shareToQzone(context, params, onShareResult);
    result.success(null);
  }

  private IUiListener authListener = new IUiListener() {
    @Override
    public void onComplete(Object o) {
      Log.e("test", "登陆成功");
      // The SDK's login result is cast to a JSONObject. If any of the three fields is missing, the
      // JSONException is only printed and Dart never receives an onAuthResult.
      final JSONObject jsonObject = (JSONObject) o;
      try {
        final String access_token = jsonObject.getString("access_token");
        final String expires_in = jsonObject.getString("expires_in");
        final String openid = jsonObject.getString("openid");
        // The token and openid must be stored on tencent before building UserInfo, because
        // getQQToken reads them.
        tencent.setAccessToken(access_token, expires_in);
        tencent.setOpenId(openid);
        final UserInfo userInfo = new UserInfo(context, tencent.getQQToken());
        userInfo.getUserInfo(new IUiListener() {
          @Override
          public void onComplete(Object o) {
            Log.e("test", "获取用户信息成功");
            // Success map: the profile fields plus the token, its expiry, the openid and errorCode
            // 0.
            final Map userInfo = jsonObjectToHashMap((JSONObject) o);
            userInfo.put("access_token", access_token);
            userInfo.put("expires_in", expires_in);
            userInfo.put("openid", openid);
            userInfo.put("errorCode", 0);
            channel.invokeMethod("onAuthResult", userInfo);
          }

          @Override
          public void onError(UiError uiError) {
            Log.e("test", "获取用户信息失败" + uiError.errorDetail);
            final Map errorMap = new HashMap();
            errorMap.put("errorCode", uiError.errorCode);
            errorMap.put("errorDetail", uiError.errorDetail);
            errorMap.put("errorMessage", uiError.errorMessage);
            channel.invokeMethod("onAuthResult", errorMap);
          }

          @Override
          public void onCancel() {
            final Map errorMap = new HashMap();
            // Both cancel paths report errorCode -1, so Dart cannot tell a profile-fetch cancel
            // from a login cancel by code alone.
            errorMap.put("errorCode", -1);
            errorMap.put("errorDetail", "获取用户信息取消");
            errorMap.put("errorMessage", "获取用户信息取消登陆");
            channel.invokeMethod("onAuthResult", errorMap);
          }
        });
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onError(UiError uiError) {
      Log.e("test", "登陆失败:" + uiError.errorDetail);
      final Map errorMap = new HashMap();
      errorMap.put("errorCode", uiError.errorCode);
      errorMap.put("errorDetail", uiError.errorDetail);
      errorMap.put("errorMessage", uiError.errorMessage);
      channel.invokeMethod("onAuthResult", errorMap);
    }

    @Override
    public void onCancel() {
      Log.e("test", "登陆取消");
      final Map errorMap = new HashMap();
      errorMap.put("errorCode", -1);
      errorMap.put("errorDetail", "登陆取消");
      errorMap.put("errorMessage", "用户取消登陆");
      channel.invokeMethod("onAuthResult", errorMap);
    }
  };

  private IUiListener onShareResult = new IUiListener() {
    @Override
    public void onComplete(Object o) {
      Log.e("test", "分享成功");
      // The SDK's share response fields are forwarded as-is, with errorCode 0 added.
      final Map result = jsonObjectToHashMap((JSONObject) o);
      result.put("errorCode", 0);
      channel.invokeMethod("onShareResult", result);
    }

    @Override
    public void onError(UiError uiError) {
      Log.e("test", "分享失败");
      final Map errorMap = new HashMap();
      errorMap.put("errorCode", uiError.errorCode);
      errorMap.put("errorDetail", uiError.errorDetail);
      errorMap.put("errorMessage", uiError.errorMessage);
      channel.invokeMethod("onShareResult", errorMap);
    }

    @Override
    public void onCancel() {
      final Map errorMap = new HashMap();
      errorMap.put("errorCode", -1);
      errorMap.put("errorDetail", "分享取消");
      errorMap.put("errorMessage", "用户取消分享");
      channel.invokeMethod("onShareResult", errorMap);
    }
  };

  /**
   * Copies only the top level: nested JSONObject or JSONArray values go into the map unchanged. A
   * key whose value cannot be read is skipped. For example, {"a":1,"b":{"c":2}} gives a→1 and
   * b→the JSONObject {"c":2}.
   */
  HashMap jsonObjectToHashMap(JSONObject jsonObject) {
    final HashMap map = new HashMap();
    Iterator iterator = jsonObject.keys();
    while (iterator.hasNext()) {
      String key = String.valueOf(iterator.next());
      try {
        map.put(key, jsonObject.get(key));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return map;
  }
}
