// Stand-in for Flutter's MethodChannel: a named channel on the messenger, both ways.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.handlers.put(name, handler);
    }

    /**
     * Records the call for invokedOn instead of sending it to Dart as Flutter does.
     */
    public void invokeMethod(String method, Object arguments) {
        BinaryMessenger.encode(arguments);
        messenger.invokedOn(name).add(new MethodCall(method, arguments));
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
