package com.example.avim_flutter.mixpush;

import org.json.JSONObject;

/**
 * The answer of a push registration: the token data, or an error.
 */
public interface PushSdkResponse {
    void onSuccess(JSONObject data);

    void onError();
}
