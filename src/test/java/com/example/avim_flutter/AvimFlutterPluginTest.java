/*
 * Exercises the avim_flutter channel end to end under Robolectric. It covers opening and closing
 * the client, creating, looking up, changing and paging conversations, sending and history, events
 * from a second client, cloud functions, and the static push entry points and JSON conversion.
 * Most assertions rely on one reply convention: "" means success, a non-empty string carries an
 * error, and queries answer null when they fail. The conversation and message maps use the keys
 * written by JsonUtils.
 */
package com.example.avim_flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import cn.aldetro.pika.Dart;
import cn.leancloud.AVInstallation;
import cn.leancloud.im.v2.AVIMClient;
import cn.leancloud.im.v2.AVIMConversation;
import cn.leancloud.im.v2.AVIMException;
import cn.leancloud.im.v2.AVIMMessageOption;
import cn.leancloud.im.v2.callback.AVIMClientCallback;
import cn.leancloud.im.v2.callback.AVIMConversationCallback;
import cn.leancloud.im.v2.callback.AVIMConversationQueryCallback;
import cn.leancloud.im.v2.messages.AVIMTextMessage;

import io.flutter.plugin.common.BinaryMessenger;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AvimFlutterPluginTest {
    private final Dart dart = new Dart();

    /**
     * Each call goes through Dart.call, so it returns after the main looper has been idled and the
     * reply may already hold the plugin's answer.
     */
    private BinaryMessenger.Reply avim(String method, Object... args) {
        return dart.call("avim_flutter", method, args);
    }

    /** Opens the plugin's client as user and creates its conversation with other; gives its id. */
    private String chat(String user, String other) {
        assertEquals("", avim("openClient", "username", user).value);
        return (String) ((Map<?, ?>) avim("createConversation", "username", other, "name", "chat").value).get("conversationid");
    }

    private Map<?, ?> byId(String id) {
        return (Map<?, ?>) avim("getConversationById", "conversationid", id).value;
    }

    /**
     * Collects each message map's text value in list order; a message without a text key gives
     * null.
     */
    private static List<Object> texts(Object messages) {
        List<Object> texts = new ArrayList<>();
        for (Object message : (List<?>) messages) {
            texts.add(((Map<?, ?>) message).get("text"));
        }
        return texts;
    }

    @Test
    public void platformVersion() {
        // The expected answer is "Android" and Build.VERSION.RELEASE joined by a space.
        assertEquals("Android " + Build.VERSION.RELEASE, avim("getPlatformVersion").value);
    }

    /** On this machine's generic ROM the push registration answers an empty token, once. */
    @Test
    public void initializeAnswersTheTokenThenTheInstallationId() throws Exception {
        // Resetting the singleton makes this test's ROM read pick the push manager again instead
        // of reusing one from an earlier test in the process.
        Dart.forgetPushManager();
        Object[] args = {"debug", true, "appid", "a", "appkey", "k", "serverURL", "http://127.0.0.1:1"};
        assertEquals("", avim("initialize", args).value);
        // The repeated call does not answer the token again; its value is the installation
        // objectId.
        Object objectId = avim("initialize", args).value;
        assertFalse(((String) objectId).isEmpty());
        assertEquals(AVInstallation.getCurrentInstallation().getObjectId(), objectId);
        // Initializing also subscribes the installation to the package name as a channel.
        assertTrue(AVInstallation.getCurrentInstallation().getChannels().contains("cn.aldetro.pika"));
    }

    @Test
    public void openFailsWithoutANameAndCloseDropsThePushChannels() {
        assertEquals("", avim("openClient", "username", "carol").value);
        // An empty username fails, which shows as a non-empty error string.
        assertFalse(((String) avim("openClient", "username", "").value).isEmpty());
        List<String> channels = AVInstallation.getCurrentInstallation().getChannels();
        // closeClient is expected to remove both the user's name and "public" from this channel
        // list.
        channels.add("carol");
        channels.add("public");
        assertEquals("", avim("closeClient").value);
        assertFalse(channels.contains("carol") || channels.contains("public"));
    }

    @Test
    public void createConversationIsUniquePerMemberSet() {
        avim("openClient", "username", "bob");
        // The attrs map comes back unchanged under attrs, and the members hold both the creator
        // and the named user.
        Map<?, ?> created = (Map<?, ?>) avim("createConversation", "username", "alice", "name", "chat", "attrs", Dart.map("k", "v")).value;
        assertEquals(Set.of("bob", "alice"), new HashSet<>((List<?>) created.get("members")));
        assertEquals("chat", created.get("name"));
        assertEquals(Dart.map("k", "v"), created.get("attrs"));
        // With the same member pair and no name or attrs, the existing conversation's id comes
        // back rather than a new one.
        Map<?, ?> again = (Map<?, ?>) avim("createConversation", "username", "alice").value;
        assertEquals(created.get("conversationid"), again.get("conversationid"));
    }

    @Test
    public void createWithoutUsernameRetriesTwiceThenAnswersNull() {
        avim("openClient", "username", "ivan");
        BinaryMessenger.Reply reply = avim("createConversation", "name", "chat");
        // Without a username the reply is held back: after 100 ms of looper time nothing has been
        // answered, and after 200 ms the answer is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(reply.answered);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(reply.answered);
        assertNull(reply.value);
    }

    @Test
    public void sentMessagesComeBackInHistoryAndPageBack() {
        String id = chat("kim", "lee");
        assertEquals("", avim("sendMessage", "conversationid", id, "messageType", "textMessage", "text", "hi").value);
        assertEquals("", avim("sendMessage", "conversationid", id, "messageType", "textMessage", "text", "there",
                "attrs", Dart.map("a", 1)).value);
        // History is returned oldest first, so "hi" comes before "there".
        List<?> history = (List<?>) avim("getHistoryMessage", "conversationid", id, "limit", 10).value;
        assertEquals(List.of("hi", "there"), texts(history));
        Map<?, ?> there = (Map<?, ?>) history.get(1);
        assertEquals("kim", there.get("from"));
        assertEquals(Dart.map("a", 1), there.get("attrs"));
        // Passing the messageId and timestamp of "there" pages back to the messages before it,
        // which leaves only "hi".
        assertEquals(List.of("hi"), texts(avim("getHistoryMessage", "conversationid", id, "limit", 10,
                "messageId", there.get("messageId"), "timestamp", there.get("timestamp")).value));
        // The conversation's lastMessage follows the latest send.
        assertEquals("there", ((Map<?, ?>) byId(id).get("lastMessage")).get("text"));
    }

    @Test
    public void sendToAnUnknownConversationAnswersAnError() {
        avim("openClient", "username", "mia");
        // Sending to an id that does not exist answers the plugin's fixed failure text instead of
        // "".
        assertEquals("发送文本消息失败", avim("sendMessage", "conversationid", "nope", "messageType", "textMessage", "text", "hi").value);
    }

    @Test
    public void conversationSettings() {
        String id = chat("nina", "omar");
        // Mute, unmute, rename and attribute changes each answer "" on success; byId then reads
        // back the new name and attrs.
        assertEquals("", avim("conversationMute", "conversationid", id).value);
        assertEquals("", avim("conversationUnMute", "conversationid", id).value);
        assertEquals("", avim("setConversationName", "conversationid", id, "name", "renamed").value);
        assertEquals("", avim("setConversationAttr", "conversationid", id, "attrs", Dart.map("x", "y")).value);
        assertEquals("renamed", byId(id).get("name"));
        assertEquals(Dart.map("x", "y"), byId(id).get("attrs"));
        // An unknown id gives null, not an error string.
        assertNull(avim("getConversationById", "conversationid", "nope").value);
    }

    @Test
    public void conversationsArePagedLatestFirst() {
        // Before any client is opened, the conversation query answers null.
        assertNull(avim("getConversations").value);
        String older = chat("paul", "quin");
        String newer = chat("paul", "rita");
        // Without limit and skip, both conversations come back; with limit 1, skip picks the
        // position counted from the newest.
        assertEquals(2, ((List<?>) avim("getConversations").value).size());
        List<?> first = (List<?>) avim("getConversations", "limit", 1, "skip", 0).value;
        List<?> second = (List<?>) avim("getConversations", "limit", 1, "skip", 1).value;
        assertEquals(newer, ((Map<?, ?>) first.get(0)).get("conversationid"));
        assertEquals(older, ((Map<?, ?>) second.get(0)).get("conversationid"));
        avim("closeClient");
        // After closeClient the query still answers, but with null.
        BinaryMessenger.Reply failed = avim("getConversations");
        assertTrue(failed.answered);
        assertNull(failed.value);
    }

    @Test
    public void eventsFromTheOtherMemberReachDart() throws Exception {
        Dart.forgetPushManager();
        // initialize runs first, then chat opens dave; erin is a second client in the same
        // process.
        avim("initialize", "debug", false, "appid", "a", "appkey", "k", "serverURL", "http://127.0.0.1:1");
        String id = chat("dave", "erin");
        AVIMClient erin = AVIMClient.getInstance("erin", "erin");
        erin.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
            }
        });
        // Erin finds the conversation she belongs to and sends "yo", which dave's client then
        // receives.
        erin.getConversationsQuery().findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> found, AVIMException e) {
                AVIMTextMessage yo = new AVIMTextMessage();
                yo.setText("yo");
                found.get(0).sendMessage(yo, new AVIMMessageOption(), new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                    }
                });
            }
        });
        // Dave's plugin forwards the received message and reports one unread message for the
        // conversation.
        assertEquals("yo", ((Map<?, ?>) dart.invoked("avim_flutter", "onReceiveMessage")).get("text"));
        assertEquals(1, ((Map<?, ?>) dart.invoked("avim_flutter", "onUnreadMessagesCountUpdated")).get("unreadMessagesCount"));
        // Marking the conversation read answers "", drops the unread count to 0 and reports
        // lastReadAt with the conversation id; an unknown id still gets an answer.
        assertEquals("", avim("conversationRead", "conversationid", id).value);
        assertTrue(avim("conversationRead", "conversationid", "nope").answered);
        assertEquals(0, byId(id).get("unreadMessagesCount"));
        assertEquals(id, ((Map<?, ?>) dart.invoked("avim_flutter", "onLastReadAtUpdated")).get("conversationid"));
        avim("setConversationName", "conversationid", id, "name", "ours");
        // A rename made by dave's own client also reaches Dart as onConversationInfoChanged
        // carrying the new name.
        assertEquals("ours", ((Map<?, ?>) dart.invoked("avim_flutter", "onConversationInfoChanged")).get("name"));
    }

    @Test
    public void cloudFunctionAnswersOrNullWhenRefused() {
        // The cloud function "hello" answers a map of its name and params; without a method name
        // the call is refused and answers null.
        assertEquals(Dart.map("name", "hello", "params", Dart.map("a", 1)),
                avim("callCloudFunction", "method", "hello", "params", Dart.map("a", 1)).value);
        BinaryMessenger.Reply refused = avim("callCloudFunction", "params", Dart.map("a", 1));
        assertTrue(refused.answered);
        assertNull(refused.value);
    }

    @Test
    public void pushStaticsReachDart() throws Exception {
        // init with the application context, app id and key must leave the installation with an
        // objectId.
        AvimFlutterPlugin.init(RuntimeEnvironment.getApplication(), "a", "k");
        assertTrue(AVInstallation.getCurrentInstallation().getObjectId() != null);
        AvimFlutterPlugin.onReceiverCustomPush(new JSONObject("{\"a\":1}"));
        assertEquals(Dart.map("a", 1), dart.invoked("avim_flutter", "onReceiverCustomPush"));
        // An intent without "com.avoscloud.Data" sends nothing to Dart.
        AvimFlutterPlugin.onPushLaunch(new Intent().putExtra("other", 1));
        assertNull(dart.invoked("avim_flutter", "onPushLaunch"));
        AvimFlutterPlugin.onPushLaunch(new Intent().putExtra("com.avoscloud.Data", "{\"b\":{\"c\":2},\"l\":[1]}"));
        // The JSON payload arrives converted: a nested object becomes a map and an array becomes a
        // list.
        assertEquals(Dart.map("b", Dart.map("c", 2), "l", List.of(1)), dart.invoked("avim_flutter", "onPushLaunch"));
    }

    @Test
    public void jsonToMapConvertsNestedObjectsArraysAndNulls() throws Exception {
        // Example: the object a:{b:1} becomes a map {b=1}; the array c:[1,[{d:null}]] becomes
        // [1,[{d=null}]]; and e is kept as a key whose value is null. A null JSONObject gives an
        // empty map.
        Map<?, ?> map = AvimFlutterPlugin.jsonToMap(new JSONObject("{\"a\":{\"b\":1},\"c\":[1,[{\"d\":null}]],\"e\":null}"));
        assertEquals(Dart.map("b", 1), map.get("a"));
        assertEquals(List.of(1, List.of(Dart.map("d", null))), map.get("c"));
        assertTrue(map.containsKey("e") && map.get("e") == null);
        assertTrue(AvimFlutterPlugin.jsonToMap(null).isEmpty());
    }
}
