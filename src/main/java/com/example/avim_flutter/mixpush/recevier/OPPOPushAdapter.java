/*
 * Receives OPPO push SDK callbacks through the LeanCloud OPPO adapter and passes only the
 * registration result to the shared PushSdkManager. On a non-empty register ID it first binds the
 * manager's stored alias, if there is one, then sends a JSON object holding token and phone_type
 * to the manager's response callback. An empty ID, or any exception while building or delivering
 * that object, calls onError instead. Every other callback is overridden with an empty body.
 */
package com.example.avim_flutter.mixpush.recevier;

import android.text.TextUtils;

import cn.leancloud.AVMixPushManager;
import cn.leancloud.AVOPPOPushAdapter;

import com.coloros.mcssdk.mode.SubscribeResult;
import com.example.avim_flutter.mixpush.PushSdkManager;
import com.example.avim_flutter.mixpush.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OPPOPushAdapter extends AVOPPOPushAdapter {
    private final static String TAG = "OPPOPushAdapter";

    @Override
    public void onRegister(int responseCode, String registerID) {
        // The superclass registration handling runs before any alias binding or reporting below.
        super.onRegister(responseCode, registerID);
        LogUtils.d("onRegister responseCode:" + responseCode + " registerID :" + registerID);
        if (!TextUtils.isEmpty(registerID)) {
            // The alias is bound only when one was stored in the manager beforehand, and it is
            // passed as a single-element list.
            if (!TextUtils.isEmpty(PushSdkManager.getInstance().getAlias())) {
                List<String> aliasList = new ArrayList<>();
                aliasList.add(PushSdkManager.getInstance().getAlias());
                AVMixPushManager.setOppoAliases(aliasList);
            }
            JSONObject data = new JSONObject();
            try {
                data.put("token", registerID);
                data.put("phone_type", 4);
                // An exception thrown by onSuccess itself is also caught, so the callback can
                // receive onError after onSuccess was already entered.
                PushSdkManager.getInstance().getResponse().onSuccess(data);
            } catch (Exception e) {
                e.printStackTrace();
                PushSdkManager.getInstance().getResponse().onError();
            }
        } else {
            PushSdkManager.getInstance().getResponse().onError();
        }

    }

    /**
     * Overriding without calling super replaces the superclass handling, so this result and the
     * later SDK results never reach the manager.
     */
    @Override
    public void onUnsetAliases(int responseCode, List<SubscribeResult> aliases) {

    }

    @Override
    public void onSetUserAccounts(int responseCode, List<SubscribeResult> userAccounts) {

    }

    @Override
    public void onUnsetUserAccounts(int responseCode, List<SubscribeResult> userAccounts) {

    }

    @Override
    public void onGetUserAccounts(int responseCode, List<SubscribeResult> userAccounts) {

    }

    @Override
    public void onSetTags(int responseCode, List<SubscribeResult> tags) {

    }

    @Override
    public void onUnsetTags(int responseCode, List<SubscribeResult> tags) {

    }

    @Override
    public void onGetTags(int responseCode, List<SubscribeResult> tags) {
    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {

    }

    @Override
    public void onSetAliases(int responseCode, List<SubscribeResult> aliases) {

    }

    @Override
    public void onGetAliases(int responseCode, List<SubscribeResult> aliases) {

    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {

    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {

    }
}
