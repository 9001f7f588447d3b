// Stand-in for Flutter's engine messenger: the Dart side isn't here, so whoever holds this plays it.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<MethodCall>> invoked = new HashMap<>();

    /** Dart calls a method on a channel; the reply fills in when a handler answers (none on a channel without one). */
    public Reply send(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler != null) {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    /** What Java invoked on a channel, in order. */
    public List<MethodCall> invokedOn(String channel) {
        List<MethodCall> calls = invoked.get(channel);
        if (calls == null) {
            calls = new ArrayList<>();
            invoked.put(channel, calls);
        }
        return calls;
    }

    /** As Flutter's standard codec: only these values cross to Dart, any other throws. */
    static void encode(Object value) {
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                encode(item);
            }
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                encode(entry.getKey());
                encode(entry.getValue());
            }
        } else if (!(value == null || value instanceof Boolean || value instanceof Integer || value instanceof Long
                || value instanceof Short || value instanceof Byte || value instanceof Float || value instanceof Double
                || value instanceof java.math.BigInteger || value instanceof String || value instanceof byte[]
                || value instanceof int[] || value instanceof long[] || value instanceof float[] || value instanceof double[])) {
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    public static class Reply implements MethodChannel.Result {
        public boolean answered;
        public boolean failed;
        public boolean notImplemented;
        public Object value;

        private void answer() {
            if (answered) {
                throw new IllegalStateException("Reply already submitted");
            }
            answered = true;
        }

        @Override
        public void success(Object result) {
            encode(result);
            answer();
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            answer();
            failed = true;
        }

        @Override
        public void notImplemented() {
            answer();
            notImplemented = true;
        }
    }
}
