package com.example.avim_flutter.mixpush;

import android.content.Context;

/**
 * Takes the content of a push notification that was clicked.
 */
public interface PushMessageResolver {
    void parse(Context context, String title, String content);
}
