/*
 * Drives the QQ plugin from the Dart side and plays the QQ app on the Android side. Each test
 * calls a method on the qq_flutter channel, and the plugin starts an activity for result on the
 * shadowed activity. answer() then takes that start, returns a result code and an optional JSON
 * response, and reads the event the plugin passed back to Dart. init() runs before every test, so
 * the plugin always holds an app id first. Login state lives in the static
 * QqFlutterPlugin.tencent, which the logout test checks before and after.
 */
package com.example.qq_flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.aldetro.pika.Dart;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class QqFlutterPluginTest {
    /**
     * JUnit builds a new instance of the class for each test, so every test gets its own Dart and
     * its own shadow of that Dart's activity.
     */
    private final Dart dart = new Dart();
    /**
     * Records each activity the plugin starts for result; answer() and the share tests read the
     * plugin's requests from this shadow.
     */
    private final ShadowActivity qq = shadowOf(dart.activity);

    @Before
    public void init() {
        assertTrue(dart.call("qq_flutter", "init", "appid", "1101").answered);
    }

    /** Plays the QQ app: answers the activity that the plugin started, and gives what Dart then received. */
    private Map<?, ?> answer(int resultCode, String response, String event) {
        // Robolectric's getNext call removes the start from the queue, so each answer() consumes
        // exactly one request; a test that also inspects the request must use peek first.
        Intent started = qq.getNextStartedActivityForResult().intent;
        // A null response gives an intent with no response extra. With RESULT_OK this is how the
        // failure case gets errorCode -6; with RESULT_CANCELED it gets -1.
        Intent data = response == null ? new Intent() : new Intent().putExtra("response", response);
        // Hands the result to the activity the way Android would deliver it to onActivityResult,
        // which is where the plugin hears back.
        qq.receiveResult(started, resultCode, data);
        return (Map<?, ?>) dart.invoked("qq_flutter", event);
    }

    private Map<?, ?> login() {
        assertTrue(dart.call("qq_flutter", "auth").answered);
        // expires_in is sent as the string "7776000", and the login test expects that same string
        // back rather than a number.
        return answer(Activity.RESULT_OK, "{\"access_token\":\"T\",\"expires_in\":\"7776000\",\"openid\":\"O\"}", "onAuthResult");
    }

    @Test
    public void loginAnswersTheProfileWithTheToken() {
        Map<?, ?> result = login();
        assertEquals("T", result.get("access_token"));
        assertEquals("O", result.get("openid"));
        assertEquals("7776000", result.get("expires_in"));
        // 0 marks success; the failure test expects -1 for a cancel and -6 for an OK result
        // without a response.
        assertEquals(0, result.get("errorCode"));
    }

    @Test
    public void loginCancelledOrFailed() {
        dart.call("qq_flutter", "auth");
        assertEquals(-1, answer(Activity.RESULT_CANCELED, null, "onAuthResult").get("errorCode"));
        dart.call("qq_flutter", "auth");
        Map<?, ?> error = answer(Activity.RESULT_OK, null, "onAuthResult");
        assertEquals(-6, error.get("errorCode"));
        assertTrue(error.containsKey("errorMessage"));
    }

    @Test
    public void logoutEndsTheSession() {
        login();
        // tencent is static, so the session set up by login() is the one that logout must end.
        assertTrue(QqFlutterPlugin.tencent.isSessionValid());
        assertTrue(dart.call("qq_flutter", "logout").answered);
        assertFalse(QqFlutterPlugin.tencent.isSessionValid());
    }

    @Test
    public void defaultShareKeepsSummaryAndAppName() {
        assertTrue(dart.call("qq_flutter", "shareToQQ", "title", "t", "summary", "s", "appname", "a", "targetUrl", "u").answered);
        // peek leaves the request queued, so the answer() call at the end of the test can still
        // consume it.
        Bundle sent = qq.peekNextStartedActivityForResult().intent.getExtras();
        assertEquals("s", sent.getString("summary"));
        assertEquals("a", sent.getString("appName"));
        assertEquals("t", sent.getString("title"));
        // The default share goes out as req_type 1 and keeps summary, appName and title. By
        // contrast, the image share sends 5 and the audio share sends 2.
        assertEquals(1, sent.getInt("req_type"));
        assertEquals(0, answer(Activity.RESULT_OK, "{}", "onShareResult").get("errorCode"));
    }

    @Test
    public void imageShareSendsTheImageAlone() {
        dart.call("qq_flutter", "shareToQQ", "shareType", "image", "imageUrl", "i", "title", "t");
        Bundle sent = qq.getNextStartedActivityForResult().intent.getExtras();
        assertEquals(5, sent.getInt("req_type"));
        assertEquals("i", sent.getString("imageUrl"));
        // The image share drops the title even though Dart sent one.
        assertNull(sent.getString("title"));
    }

    @Test
    public void audioShareIsSentAsAudio() {
        dart.call("qq_flutter", "shareToQQ", "shareType", "audio", "audioUrl", "m", "title", "t");
        Bundle sent = qq.getNextStartedActivityForResult().intent.getExtras();
        assertEquals(2, sent.getInt("req_type"));
        assertEquals("m", sent.getString("audio_url"));
        assertEquals("t", sent.getString("title"));
    }

    @Test
    public void qzoneShareSendsTheImageAsAList() {
        assertTrue(dart.call("qq_flutter", "shareToQQZone", "imageUrl", "i", "summary", "s").answered);
        Bundle sent = qq.peekNextStartedActivityForResult().intent.getExtras();
        // QZone takes the image as a one-element list, unlike the QQ share, which sends imageUrl
        // as a single string.
        assertEquals(List.of("i"), sent.getStringArrayList("imageUrl"));
        assertEquals(-1, answer(Activity.RESULT_CANCELED, null, "onShareResult").get("errorCode"));
    }
}
