// Stand-in for Flutter's FlutterApplication: the engine is a host that can't run here, so this is a plain Application.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
