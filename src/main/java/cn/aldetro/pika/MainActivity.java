/*
 * Hosts the Flutter UI and passes activity events to native plugins. Umeng is initialized before
 * the generated plugin registration and is told of each resume and pause. New intents go to the
 * AVIM push handler, and activity results go to the QQ plugin.
 */
package cn.aldetro.pika;

import android.content.Intent;
import android.os.Bundle;

import com.example.avim_flutter.AvimFlutterPlugin;
import com.example.qq_flutter.QqFlutterPlugin;
import com.example.umeng_flutter.UmengFlutterPlugin;

import io.flutter.app.FlutterActivity;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class MainActivity extends FlutterActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UmengFlutterPlugin.init(this,"YOUR_UMENG_APP_KEY");

    GeneratedPluginRegistrant.registerWith(this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Android calls onNewIntent only for intents delivered to an already-created instance, so the
    // intent that first launches this activity is not forwarded here.
    AvimFlutterPlugin.onClickPush(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // QQ login and share answers reach QqFlutterPlugin only through this forward.
    QqFlutterPlugin.getInstance().onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected  void onResume(){
    super.onResume();
    UmengFlutterPlugin.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    UmengFlutterPlugin.onPause(this);
  }
}
