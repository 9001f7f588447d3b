// Stand-in for Alipay's payment task: no Alipay here, so it always answers unpaid (6001), or 4000 for no order.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean noOrder = TextUtils.isEmpty(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", noOrder ? "4000" : "6001");
        result.put("result", "");
        result.put("memo", (noOrder ? "no order" : "not paid: no Alipay here") + " (" + EnvUtils.env + ")");
        return result;
    }
}
