// Stand-in for LeanCloud's cloud functions: the app's functions live on its server, which isn't here, so a named function answers with its name and params.
package cn.leancloud;

import android.text.TextUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class AVCloud {
    @SuppressWarnings("unchecked")
    public static <T> Observable<T> callFunctionInBackground(String name, Map<String, Object> params) {
        if (TextUtils.isEmpty(name)) {
            return Observable.error(new AVException(141, "no function name"));
        }
        Map<String, Object> result = new HashMap<>();
        result.put("name", name);
        result.put("params", params);
        return Observable.just((T) result);
    }
}
