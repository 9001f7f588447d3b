// Stand-in for LeanCloud's OPPO push callback base (OPPO's push service is a device service that can't be had here).
package cn.leancloud;

import com.coloros.mcssdk.mode.SubscribeResult;

import java.util.List;

public class AVOPPOPushAdapter {
    /**
     * Does nothing here; LeanCloud's adapter saves a successful register id on the current
     * installation.
     */
    public void onRegister(int responseCode, String registerID) {
    }

    public void onUnsetAliases(int responseCode, List<SubscribeResult> aliases) {
    }

    public void onSetUserAccounts(int responseCode, List<SubscribeResult> userAccounts) {
    }

    public void onUnsetUserAccounts(int responseCode, List<SubscribeResult> userAccounts) {
    }

    public void onGetUserAccounts(int responseCode, List<SubscribeResult> userAccounts) {
    }

    public void onSetTags(int responseCode, List<SubscribeResult> tags) {
    }

    public void onUnsetTags(int responseCode, List<SubscribeResult> tags) {
    }

    public void onGetTags(int responseCode, List<SubscribeResult> tags) {
    }

    public void onSetPushTime(int responseCode, String pushTime) {
    }

    public void onSetAliases(int responseCode, List<SubscribeResult> aliases) {
    }

    public void onGetAliases(int responseCode, List<SubscribeResult> aliases) {
    }

    public void onGetPushStatus(int responseCode, int status) {
    }

    public void onGetNotificationStatus(int responseCode, int status) {
    }
}
