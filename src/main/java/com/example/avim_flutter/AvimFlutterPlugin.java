/*
 * Bridges a Flutter method channel named "avim_flutter" to the LeanCloud instant-messaging, push
 * and cloud-function SDKs. registerWith stores the context and activity and attaches one handler,
 * whose onMethodCall sends each Dart call by name to a private method. "initialize" sets the
 * servers, registers the message and conversation listeners and push, and "openClient" stores the
 * AVIMClient that the conversation methods query through. Most methods answer through success: ""
 * on success and an error text or null on failure. SDK events and push intents flow back to Dart
 * through the static channel, with push JSON turned into maps and lists by jsonToMap.
 */
package com.example.avim_flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.leancloud.AVCloud;
import cn.leancloud.AVInstallation;
import cn.leancloud.AVLogger;
import cn.leancloud.AVOSCloud;
import cn.leancloud.AVQuery;
import cn.leancloud.core.AVOSService;
import cn.leancloud.im.AVIMOptions;
import cn.leancloud.im.v2.AVIMClient;
import cn.leancloud.im.v2.AVIMConversation;
import cn.leancloud.im.v2.AVIMConversationEventHandler;
import cn.leancloud.im.v2.AVIMConversationsQuery;
import cn.leancloud.im.v2.AVIMException;
import cn.leancloud.im.v2.AVIMMessage;
import cn.leancloud.im.v2.AVIMMessageManager;
import cn.leancloud.im.v2.AVIMMessageOption;
import cn.leancloud.im.v2.AVIMTypedMessage;
import cn.leancloud.im.v2.AVIMTypedMessageHandler;
import cn.leancloud.im.v2.callback.AVIMClientCallback;
import cn.leancloud.im.v2.callback.AVIMConversationCallback;
import cn.leancloud.im.v2.callback.AVIMConversationCreatedCallback;
import cn.leancloud.im.v2.callback.AVIMConversationQueryCallback;
import cn.leancloud.im.v2.callback.AVIMMessagesQueryCallback;
import cn.leancloud.im.v2.messages.AVIMTextMessage;
import cn.leancloud.push.PushService;

import com.alibaba.fastjson.JSONObject;
import com.example.avim_flutter.mixpush.PushSdkManager;
import com.example.avim_flutter.mixpush.PushSdkResponse;
import com.example.avim_flutter.mixpush.utils.LogUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.Registrar;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * AvimFlutterPlugin
 */
public class AvimFlutterPlugin implements MethodCallHandler {
    /**
     * Application context captured at registration; initialize, closeClient's push unsubscribes
     * and the notification-clearing methods all read it, so registerWith must have run first.
     */
    static Context context;
    /**
     * Activity captured at registration and handed to the push SDK when initialize registers for
     * push.
     */
    static Activity activity;
    /**
     * The handler that registerWith attaches. The listeners below send through the static channel,
     * so registration must run before any message or conversation event arrives.
     */
    public static AvimFlutterPlugin instance;

    /**
     * Static so the static push entry points and the listener fields can reach Dart; the push
     * entry points check it for null and drop the event while no channel has been set.
     */
    public static MethodChannel channel;

    /**
     * Plugin registration.
     */
    public static void registerWith(Registrar registrar) {
        context = registrar.context();
        activity = registrar.activity();
        // This local variable shadows the static field; the field is filled in once the handler is
        // attached.
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "avim_flutter");
        instance = new AvimFlutterPlugin();
        channel.setMethodCallHandler(instance);
        AvimFlutterPlugin.channel = channel;
    }

    /**
     * Lets the host app start the SDK with only an app id and key, without the server URLs,
     * listeners and push registration that the "initialize" channel call performs; isInitialize is
     * left untouched.
     */
    public static void init(Context context, String appId, String appKey) {
        AVOSCloud.initialize(context.getApplicationContext(), appId, appKey);
    }

    /**
     * Set only when openClient succeeds. createConversation, closeClient and getConversations
     * check it for null; the other conversation methods call getConversationsQuery on it directly,
     * so openClient must have succeeded before they are used.
     */
    AVIMClient client;
    /**
     * Remembered so closeClient can unsubscribe the push channel named after the user who opened
     * the client.
     */
    String loginUsername = "";
    /**
     * Guards the one-time setup of "initialize"; it is set once initialize returns, which is
     * before the asynchronous push registration has answered.
     */
    boolean isInitialize = false;
    /**
     * This is shared by every createConversation call and counts failed attempts. It is reset when
     * the retry limit is reached or a call succeeds.
     */
    int errorCount = 0;

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        // Each branch compares the method name in turn and hands the call and result to one
        // method; every branch answers the result exactly once, and unknown names answer
        // notImplemented.
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE);
        } else if (call.method.equals("initialize")) {
            if (!isInitialize) {
                // The first call answers with the push token from push registration; the flag
                // makes later calls skip server setup and listener registration.
                initialize(call, result);
                isInitialize = true;
            } else {
                // Repeat calls answer the installation's object id instead of a push token, so the
                // Dart side gets a different kind of value the second time.
                result.success(AVInstallation.getCurrentInstallation().getObjectId());
            }
        } else if (call.method.equals("openClient")) {
            openClient(call, result);
        } else if (call.method.equals("closeClient")) {
            closeClient(call, result);
        } else if (call.method.equals("createConversation")) {
            createConversation(call, result);
        } else if (call.method.equals("sendMessage")) {
            sendMessage(call, result);
        } else if (call.method.equals("conversationRead")) {
            conversationRead(call, result);
        } else if (call.method.equals("getConversationById")) {
            getConversationById(call, result);
        } else if (call.method.equals("conversationMute")) {
            conversationMute(call, result);
        } else if (call.method.equals("conversationUnMute")) {
            conversationUnMute(call, result);
        } else if (call.method.equals("setConversationName")) {
            setConversationName(call, result);
        } else if (call.method.equals("setConversationAttr")) {
            setConversationAttr(call, result);
        } else if (call.method.equals("getConversations")) {
            getConversations(call, result);
        } else if (call.method.equals("getHistoryMessage")) {
            getHistoryMessage(call, result);
        } else if (call.method.equals("clearAllNotifications")) {
            clearAllNotifications(call, result);
        } else if (call.method.equals("cleanNotification")) {
            cleanNotification(call, result);
        } else if (call.method.equals("callCloudFunction")) {
            callCloudFunction(call, result);
        } else {
            result.notImplemented();
        }
    }

    /**
     * This finds the conversation by id and sends a text message. The result is "" on success and
     * an error text otherwise; failures are reported through success, not error. Only the
     * "textMessage" type is sent; any other type answers an error text.
     */
    private void sendMessage(final MethodCall call, final Result result) {
        LogUtils.d("sendMessage conversationId:" + call.<String>argument("conversationid"));
        // Like the other lookups below, the conversation is found by querying its objectId through
        // the open client rather than by a cached reference.
        AVIMConversationsQuery conversationsQuery = client.getConversationsQuery();
        // Created before the lookup so the nested send callback can switch on receipts for this
        // one message.
        final AVIMMessageOption option = new AVIMMessageOption();
        // This cache policy tries the network first and falls back to the local cache when the
        // network query fails.
        conversationsQuery.setQueryPolicy(AVQuery.CachePolicy.NETWORK_ELSE_CACHE);
        conversationsQuery.whereEqualTo("objectId", call.<String>argument("conversationid"));
        conversationsQuery.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> conversations, AVIMException e) {
                // Only the first match is used; an objectId match yields at most one conversation,
                // and an error, null list or empty list all count as lookup failure.
                if (null == e && null != conversations && !conversations.isEmpty()) {
                    LogUtils.d("sendMessage AVIMConversationsQuery SUCCESS");
                    AVIMConversation conversation = conversations.get(0);
                    if ("textMessage".equals(call.argument("messageType"))) {
                        final AVIMTextMessage message = new AVIMTextMessage();
                        // The status is marked as sending before the send is issued.
                        message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending);
                        message.setText(call.<String>argument("text"));
                        // Requests a delivery receipt for this message.
                        option.setReceipt(true);
                        // Attributes are set only when Dart passes them, so a message without
                        // "attrs" carries none.
                        if (null != call.argument("attrs")) {
                            message.setAttrs(call.argument("attrs"));
                        }
                        conversation.sendMessage(message, option, new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException e) {
                                if (null != e) {
                                    LogUtils.d("发送文本消息失败" + e.getMessage());
                                    // The SDK error text is returned as a success value, so the
                                    // Dart side must treat any non-empty string as a failure and
                                    // "" as success.
                                    result.success(e.getMessage());
                                    e.printStackTrace();
                                } else {
                                    LogUtils.d("发送文本消息成功");
                                    result.success("");
                                }
                            }
                        });
                    } else {
                        // Any messageType other than "textMessage" answers a fixed failure text
                        // without sending anything.
                        result.success("不支持的消息类型");
                    }
                } else {
                    LogUtils.d("sendMessage AVIMConversationsQuery failed");
                    // A failed lookup also answers a fixed failure text rather than null, unlike
                    // the other lookup-based methods.
                    result.success("发送文本消息失败");
                }
            }
        });
    }

    /**
     * Retries after 100 ms on failure. With the limit of 2, a call that fails three times runs
     * once plus two retries and then answers null.
     */
    private void createConversation(final MethodCall call, final Result result) {
        LogUtils.d("createConversation");
        if (null == client) {
            LogUtils.e("client==null");
            result.success(null);
        } else {
            // The name stays null when Dart omits it.
            String conversationName = null;
            if (null != call.argument("name")) {
                conversationName = call.<String>argument("name");
            }
            HashMap<String, Object> attributes = new HashMap<>();
            // Custom attributes are nested under the "customAttrs" key, the same key
            // setConversationAttr writes, so both methods edit the same attribute; a missing
            // "attrs" stores a null value there.
            attributes.put("customAttrs", call.argument("attrs"));
            // The member list holds only the "username" argument; the flags ask for a
            // non-transient, unique conversation, so the server returns the existing one for the
            // same members instead of making another.
            client.createConversation(Arrays.asList(call.<String>argument("username")),
                    conversationName, attributes, false, true, new AVIMConversationCreatedCallback() {
                        @Override
                        public void done(AVIMConversation conversation, AVIMException e) {
                            if (null != e) {
                                errorCount++;
                                // Trace: first failure makes errorCount 1 and retries, second
                                // makes 2 and retries, third makes 3, which passes the limit, so
                                // the count is reset and null is answered.
                                if (errorCount > 2) {
                                    errorCount = 0;
                                    result.success(null);
                                } else {
                                    // The retry re-enters createConversation with the same call
                                    // and result, so Dart still receives exactly one answer for
                                    // the original call.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            createConversation(call, result);
                                        }
                                    }, 100);
                                }
                            } else {
                                LogUtils.d("createConversation SUCCESS");
                                // A success clears the shared counter so an earlier partial
                                // failure does not shorten the next call's retries.
                                errorCount = 0;
                                // The conversation goes back to Dart as the map built by
                                // JsonUtils.
                                result.success(JsonUtils.AVIMConversationToJson(conversation));
                            }
                        }
                    });
        }
    }

    private void openClient(final MethodCall call, final Result result) {
        LogUtils.d("openClient");
        // The username is passed as both arguments of getInstance, and the returned client is
        // opened asynchronously.
        AVIMClient.getInstance(call.<String>argument("username"), call.<String>argument("username")).open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null) {
                    LogUtils.d("成功打开连接");
                    // The client is stored only on success, so a failed open leaves any earlier
                    // client in place.
                    client = avimClient;
                    loginUsername = call.<String>argument("username");
                    result.success("");
                } else {
                    e.printStackTrace();
                    // The SDK error text is answered as a success value, matching the "" versus
                    // error-text convention.
                    result.success(e.getMessage());
                }
            }
        });
    }

    private void closeClient(final MethodCall call, final Result result) {
        LogUtils.d("closeClient");
        // Answers null when no client was opened.
        if (client == null) {
            result.success(null);
            return;
        }
        client.close(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null) {
                    // The result is answered before the push unsubscribes run, so their outcome is
                    // never reported to Dart.
                    result.success("");
                    // Unsubscribes both the channel named after the logged-in user and the
                    // "public" channel, then saves the installation in the background so the
                    // server stores the change.
                    PushService.unsubscribe(context, loginUsername);
                    PushService.unsubscribe(context, "public");
                    AVInstallation currentInstallation = AVInstallation.getCurrentInstallation();
                    currentInstallation.saveInBackground();
                } else {
                    // A failed close answers the SDK error text, and the push subscriptions are
                    // left as they were.
                    result.success(e.getMessage());
                }
            }
        });
    }

    /**
     * Marks the conversation read once the lookup succeeds and answers "". A lookup failure
     * answers null.
     */
    private void conversationRead(final MethodCall call, final Result result) {
        LogUtils.d("conversationRead");
        AVIMConversationsQuery conversationsQuery = client.getConversationsQuery();
        conversationsQuery.setQueryPolicy(AVQuery.CachePolicy.NETWORK_ELSE_CACHE);
        conversationsQuery.whereEqualTo("objectId", call.<String>argument("conversationid"));
        conversationsQuery.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> conversations, AVIMException e) {
                if (null == e && null != conversations && !conversations.isEmpty()) {
                    AVIMConversation conversation = conversations.get(0);
                    // read() is issued and "" is answered at once, without waiting for any
                    // confirmation.
                    conversation.read();
                    result.success("");
                } else {
                    result.success(null);
                }
            }
        });
    }

    private void getConversationById(final MethodCall call, final Result result) {
        LogUtils.d("getConversationById");
        AVIMConversationsQuery conversationsQuery = client.getConversationsQuery();
        conversationsQuery.setQueryPolicy(AVQuery.CachePolicy.NETWORK_ELSE_CACHE);
        conversationsQuery.whereEqualTo("objectId", call.<String>argument("conversationid"));
        conversationsQuery.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> conversations, AVIMException e) {
                if (null == e && null != conversations && !conversations.isEmpty()) {
                    AVIMConversation conversation = conversations.get(0);
                    // The found conversation is answered as a map; any lookup failure answers
                    // null.
                    result.success(JsonUtils.AVIMConversationToJson(conversation));
                } else {
                    result.success(null);
                    if (e != null) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void conversationMute(final MethodCall call, final Result result) {
        LogUtils.d("conversationMute");
        AVIMConversationsQuery conversationsQuery = client.getConversationsQuery();
        conversationsQuery.setQueryPolicy(AVQuery.CachePolicy.NETWORK_ELSE_CACHE);
        conversationsQuery.whereEqualTo("objectId", call.<String>argument("conversationid"));
        conversationsQuery.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> conversations, AVIMException e) {
                if (null == e && null != conversations && !conversations.isEmpty()) {
                    AVIMConversation conversation = conversations.get(0);
                    // Three outcomes reach Dart: "" when muted, the SDK error text when mute
                    // fails, and null when the lookup fails.
                    conversation.mute(new AVIMConversationCallback() {
                        @Override
                        public void done(AVIMException e) {
                            if (null == e) {
                                result.success("");
                            } else {
                                result.success(e.getMessage());
                            }
                        }
                    });
                } else {
                    result.success(null);
                    if (e != null) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void conversationUnMute(final MethodCall call, final Result result) {
        LogUtils.d("conversationUnMute");
        AVIMConversationsQuery conversationsQuery = client.getConversationsQuery();
        conversationsQuery.setQueryPolicy(AVQuery.CachePolicy.NETWORK_ELSE_CACHE);
        conversationsQuery.whereEqualTo("objectId", call.<String>argument("conversationid"));
        conversationsQuery.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> conversations, AVIMException e) {
                if (null == e && null != conversations && !conversations.isEmpty()) {
                    AVIMConversation conversation = conversations.get(0);
                    // Same three outcomes as conversationMute: "", the SDK error text, or null on
                    // lookup failure.
                    conversation.unmute(new AVIMConversationCallback() {
                        @Override
                        public void done(AVIMException e) {
                            if (null == e) {
                                result.success("");
                            } else {
                                result.success(e.getMessage());
                            }
                        }
                    });
                } else {
                    result.success(null);
                    if (e != null) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setConversationName(final MethodCall call, final Result result) {
        LogUtils.d("setConversationName");
        AVIMConversationsQuery conversationsQuery = client.getConversationsQuery();
        conversationsQuery.setQueryPolicy(AVQuery.CachePolicy.NETWORK_ELSE_CACHE);
        conversationsQuery.whereEqualTo("objectId", call.<String>argument("conversationid"));
        conversationsQuery.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> conversations, AVIMException e) {
                if (null == e && null != conversations && !conversations.isEmpty()) {
                    AVIMConversation conversation = conversations.get(0);
                    // The name is only set locally; updateInfoInBackground then sends it to the
                    // server, and the answer waits for that update.
                    conversation.setName(call.<String>argument("name"));
                    conversation.updateInfoInBackground(new AVIMConversationCallback() {
                        @Override
                        public void done(AVIMException e) {
                            if (null == e) {
                                result.success("");
                            } else {
                                result.success(e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    LogUtils.d("setConversationName failed");
                    // A failed lookup answers a fixed failure text rather than null, so every
                    // outcome here is a string.
                    result.success("获取会话失败，修改失败");
                    if (e != null) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setConversationAttr(final MethodCall call, final Result result) {
        LogUtils.d("setConversationAttr" + " conversationid: " + call.<String>argument("conversationid"));
        AVIMConversationsQuery conversationsQuery = client.getConversationsQuery();
        conversationsQuery.setQueryPolicy(AVQuery.CachePolicy.NETWORK_ELSE_CACHE);
        conversationsQuery.whereEqualTo("objectId", call.<String>argument("conversationid"));
        conversationsQuery.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> conversations, AVIMException e) {
                if (null == e && null != conversations && !conversations.isEmpty()) {
                    AVIMConversation conversation = conversations.get(0);
                    HashMap<String, Object> attributes = new HashMap<>();
                    attributes.put("customAttrs", call.argument("attrs"));
                    // The attributes map built here holds only the "customAttrs" entry taken from
                    // the "attrs" argument.
                    conversation.setAttributes(attributes);
                    // The change is pushed to the server, and the answer is sent only once that
                    // update completes.
                    conversation.updateInfoInBackground(new AVIMConversationCallback() {
                        @Override
                        public void done(AVIMException e) {
                            if (null == e) {
                                result.success("");
                            } else {
                                // An empty SDK message falls back to a fixed text, so a failure
                                // can never be mistaken for the "" that means success.
                                if (!TextUtils.isEmpty(e.getMessage())) {
                                    result.success(e.getMessage());
                                } else {
                                    result.success("设置自定义属性失败");
                                }
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    LogUtils.d("setConversationAttr failed");
                    // Lookup failure answers a fixed failure text rather than null.
                    result.success("获取会话失败，设置自定义属性失败");
                    if (e != null) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Pages through the client's conversations. It defaults to limit 10 and skip 0; for example,
     * skip 20 with limit 10 returns the 21st to 30th conversations. It answers null when no client
     * is open or the query fails.
     */
    private void getConversations(final MethodCall call, final Result result) {
        LogUtils.d("getConversations");
        if (null == client) {
            result.success(null);
            return;
        }
        AVIMConversationsQuery conversationsQuery = client.getConversationsQuery();
        if (null != call.argument("limit")) {
            // The Integer argument is unboxed by setLimit; omitting it gives a page size of 10.
            conversationsQuery.setLimit(call.<Integer>argument("limit"));
        } else {
            conversationsQuery.setLimit(10);
        }
        if (null != call.argument("skip")) {
            // Omitting "skip" starts from the first conversation.
            conversationsQuery.setSkip(call.<Integer>argument("skip"));
        } else {
            conversationsQuery.setSkip(0);
        }
        conversationsQuery.setQueryPolicy(AVQuery.CachePolicy.NETWORK_ELSE_CACHE);
        // Asks the query to refresh each conversation's last message, so the maps sent to Dart
        // include it.
        conversationsQuery.setWithLastMessagesRefreshed(true);
        conversationsQuery.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> conversations, AVIMException e) {
                if (null == e) {
                    // Each conversation becomes one map, in the order the query returned them; an
                    // empty result answers an empty list, not null.
                    List<HashMap<String, Object>> list = new ArrayList<>();
                    for (AVIMConversation conversation : conversations) {
                        list.add(JsonUtils.AVIMConversationToJson(conversation));
                    }
                    LogUtils.d("getConversations count:" + list.size());
                    result.success(list);
                } else {
                    e.printStackTrace();
                    result.success(null);
                }
            }
        });
    }

    private void getHistoryMessage(final MethodCall call, final Result result) {
        LogUtils.d("getHistoryMessage");
        AVIMConversationsQuery conversationsQuery = client.getConversationsQuery();
        conversationsQuery.setQueryPolicy(AVQuery.CachePolicy.NETWORK_ELSE_CACHE);
        conversationsQuery.whereEqualTo("objectId", call.<String>argument("conversationid"));
        conversationsQuery.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> conversations, AVIMException e) {
                if (null == e && null != conversations && !conversations.isEmpty()) {
                    // This count is of matched conversations, which is at most one, not of
                    // messages.
                    LogUtils.d("getHistoryMessage count:" + conversations.size());
                    AVIMConversation conversation = conversations.get(0);
                    // messageId, timestamp and limit are read only after the conversation is
                    // found; timestamp and limit are passed as boxed values.
                    String messageId = call.<String>argument("messageId");
                    Long timestamp = call.<Long>argument("timestamp");
                    Integer limit = call.<Integer>argument("limit");
                    // One callback serves both query forms below: success answers a list of
                    // message maps and failure answers null.
                    AVIMMessagesQueryCallback callback = new AVIMMessagesQueryCallback() {
                        @Override
                        public void done(List<AVIMMessage> avimMessages, AVIMException e) {
                            if (null == e) {
                                List<Object> list = new ArrayList<Object>();
                                for (AVIMMessage msg : avimMessages) {
                                    list.add(JsonUtils.AVIMMessageToJson(msg));
                                }
                                LogUtils.d("getHistoryMessage queryMessages count:" + list.size());
                                result.success(list);
                            } else {
                                LogUtils.e(e.getMessage());
                                e.printStackTrace();
                                result.success(null);
                            }
                        }
                    };
                    // With a messageId the query pages relative to that message and timestamp; an
                    // empty or missing id instead asks for the latest limit messages.
                    if (!TextUtils.isEmpty(messageId)) {
                        conversation.queryMessages(messageId, timestamp, limit, callback);
                    } else {
                        conversation.queryMessages(limit, callback);
                    }
                } else {
                    if (e != null) {
                        LogUtils.e(e.getMessage());
                        e.printStackTrace();
                    }
                    // Any lookup failure answers null, with the error logged when one exists.
                    result.success(null);
                }
            }
        });
    }

    private void callCloudFunction(final MethodCall call, final Result result) {
        // The function name comes from "method" and its arguments from "params"; the call returns
        // an observable whose first emitted value is sent to Dart.
        AVCloud.callFunctionInBackground(call.<String>argument("method"), call.<Map<String, Object>>argument("params")).subscribe(new Observer<Object>() {
            @Override
            public void onComplete() {
                LogUtils.d("callCloudFunction " + "onComplete ");
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                LogUtils.d("callCloudFunction " + "success" + ",object :" + o);
                // Each emitted value is answered as is, so the function's return value reaches
                // Dart unchanged.
                result.success(o);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d("callCloudFunction " + "failed " + ",error :" + e.getMessage());
                // Any failure answers null rather than an error, so Dart cannot tell a failed call
                // from a function that returns null.
                result.success(null);
            }
        });
    }

    /**
     * Registered by setMessageReceiverListener for all typed messages; only text messages are
     * forwarded, as a map, under "onReceiveMessage".
     */
    AVIMTypedMessageHandler<AVIMTypedMessage> messageListener = new AVIMTypedMessageHandler<AVIMTypedMessage>() {
        @Override
        public void onMessage(final AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
            // The base handler still runs first, before the message is forwarded.
            super.onMessage(message, conversation, client);
            LogUtils.d("收到消息");
            if (message instanceof AVIMTextMessage) {
                channel.invokeMethod("onReceiveMessage", JsonUtils.AVIMMessageToJson(message));
            }
        }
    };

    /**
     * Installed by setMessageReceiverListener; the four membership callbacks are empty, so only
     * info changes, read-time updates and unread-count updates are forwarded to Dart.
     */
    AVIMConversationEventHandler avimConversationEventHandler = new AVIMConversationEventHandler() {
        @Override
        public void onMemberLeft(AVIMClient client, AVIMConversation conversation, List<String> members, String kickedBy) {
        }

        @Override
        public void onMemberJoined(AVIMClient client, AVIMConversation conversation, List<String> members, String invitedBy) {
        }

        @Override
        public void onKicked(AVIMClient client, AVIMConversation conversation, String kickedBy) {
        }

        @Override
        public void onInvited(AVIMClient client, AVIMConversation conversation, String operator) {
        }

        @Override
        public void onInfoChanged(AVIMClient client, AVIMConversation conversation, JSONObject attributes, String operator) {
            super.onInfoChanged(client, conversation, attributes, operator);
            LogUtils.d("修改了会话信息");
            // Each forwarded event sends the whole conversation map, not only the changed
            // attributes or operator.
            channel.invokeMethod("onConversationInfoChanged", JsonUtils.AVIMConversationToJson(conversation));
        }

        @Override
        public void onLastReadAtUpdated(AVIMClient client, AVIMConversation conversation) {
            super.onLastReadAtUpdated(client, conversation);
            LogUtils.d("更新了已读消息");
            channel.invokeMethod("onLastReadAtUpdated", JsonUtils.AVIMConversationToJson(conversation));
        }

        @Override
        public void onUnreadMessagesCountUpdated(AVIMClient client, AVIMConversation conversation) {
            super.onUnreadMessagesCountUpdated(client, conversation);
            LogUtils.d("更新了未读消息数量");
            // Sent with the full conversation map, from which Dart reads the updated unread count.
            channel.invokeMethod("onUnreadMessagesCountUpdated", JsonUtils.AVIMConversationToJson(conversation));
        }
    };

    private void setMessageReceiverListener() {
        LogUtils.d("setMessageReceiverListener");

        // Replaces any conversation event handler set before.
        AVIMMessageManager.setConversationEventHandler(avimConversationEventHandler);
        // Removing the handler first keeps a repeated call from registering it twice and
        // forwarding every message twice.
        AVIMMessageManager.unregisterMessageHandler(AVIMTypedMessage.class, messageListener);
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, messageListener);
        // Global options: message query caching, unread-message notifications and resetting the
        // connection when it breaks are all switched on.
        AVIMOptions aviOptions = AVIMOptions.getGlobalOptions();
        aviOptions.setMessageQueryCacheEnabled(true);
        aviOptions.setUnreadNotificationEnabled(true);
        aviOptions.setResetConnectionWhileBroken(true);
    }

    /**
     * Static entry point for custom push payloads; the payload is converted to a map, and any
     * exception from conversion or from invokeMethod is caught and printed.
     */
    public static void onReceiverCustomPush(org.json.JSONObject pushData) {
        LogUtils.d("onReceiverCustomPush pushData:" + pushData);
        if (null != channel) {
            try {
                channel.invokeMethod("onReceiverCustomPush", jsonToMap(pushData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the "com.avoscloud.Data" extra of the launch intent, when present. Only
     * JSONException is caught here.
     */
    public static void onPushLaunch(Intent intent) {
        if (null != channel) {
            // The payload is the JSON string stored under the "com.avoscloud.Data" extra; intents
            // without extras or without that key are ignored.
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("com.avoscloud.Data")) {
                String data = bundle.getString("com.avoscloud.Data");
                try {
                    channel.invokeMethod("onPushLaunch", jsonToMap(new org.json.JSONObject(data)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public static void onClickPush(Intent intent) {
        if (null != channel) {
            Bundle bundle = intent.getExtras();
            String intentAction = intent.getAction();
            // Read only for logging; the value forwarded below is taken from the bundle instead.
            String dataExtra = intent.getStringExtra("com.avoscloud.Data");

            LogUtils.d("onClickPush intent : " + intent.toString());
            LogUtils.d("onClickPush action : " + intentAction);
            LogUtils.d("onClickPush data : " + dataExtra);

            if (bundle != null && bundle.containsKey("com.avoscloud.Data")) {
                LogUtils.d("onClickPush extras : " + bundle.toString());
                String data = bundle.getString("com.avoscloud.Data");
                LogUtils.d("data : " + data);
                // An empty payload is skipped, and any parse or channel exception is caught so a
                // bad payload cannot break the caller.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        channel.invokeMethod("onClickPush", jsonToMap(new org.json.JSONObject(data)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Converts nested objects to maps and arrays to lists, recursively, and JSON null to null, so
     * the channel can send the result. For example, {"a":{"b":1},"c":[1]} becomes a map where "a"
     * is a map and "c" a list. null input yields an empty map.
     */
    static HashMap jsonToMap(org.json.JSONObject json) {
        // The map is built fresh on each call, so nested calls return independent maps.
        HashMap<String, Object> map = new HashMap<>();
        if(null==json){
            return map;
        }
        Iterator<String> keyIter = json.keys();
        String key;
        while (keyIter.hasNext()) {
            key = keyIter.next();
            try {
                // Nested objects and arrays are converted recursively, because the channel cannot
                // send org.json types.
                if (json.get(key) instanceof org.json.JSONObject) {
                    map.put(key, jsonToMap(json.getJSONObject(key)));
                } else if (json.get(key) instanceof org.json.JSONArray) {
                    map.put(key, jsonToList(json.getJSONArray(key)));
                } else {
                    // isNull turns the JSONObject.NULL marker into a plain null.
                    map.put(key, json.isNull(key) ? null : json.get(key));
                }
            } catch (JSONException e) {
                // A key that fails is skipped and the remaining keys are still converted.
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Throws JSONException to its caller; when called from jsonToMap that drops only the key
     * holding this array.
     */
    static List<Object> jsonToList(org.json.JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            if (array.get(i) instanceof org.json.JSONObject) {
                list.add(jsonToMap(array.getJSONObject(i)));
            } else if (array.get(i) instanceof org.json.JSONArray) {
                list.add(jsonToList(array.getJSONArray(i)));
            } else {
                // Primitive elements are kept as is, and JSON null elements become null.
                list.add(array.isNull(i) ? null : array.get(i));
            }
        }
        return list;
    }

    private void initialize(final MethodCall call, final Result result) {
        // The arguments must be a map; "debug" must be present and boolean, since it is unboxed
        // directly.
        HashMap paramsMap = call.arguments();
        final boolean debug = (Boolean) paramsMap.get("debug");
        final String appId = call.argument("appid");
        final String appKey = call.argument("appkey");
        final String serverURL = call.argument("serverURL");

        // The plugin's own logging and the SDK log level both follow the same debug flag.
        LogUtils.setDebug(debug);
        LogUtils.d("initialize");
        if (debug) {
            AVOSCloud.setLogLevel(AVLogger.Level.DEBUG);
        } else {
            AVOSCloud.setLogLevel(AVLogger.Level.OFF);
        }
        LogUtils.d("AVOSCloud initialize");
        // The same serverURL is used for all five services, so one host must serve API, realtime,
        // cloud engine, push and stats.
        AVOSCloud.setServer(AVOSService.API, serverURL);
        AVOSCloud.setServer(AVOSService.RTM, serverURL);
        AVOSCloud.setServer(AVOSService.ENGINE, serverURL);
        AVOSCloud.setServer(AVOSService.PUSH, serverURL);
        AVOSCloud.setServer(AVOSService.STATS, serverURL);
        // The servers are set before initialize so the SDK starts with them.
        AVOSCloud.initialize(context.getApplicationContext(), appId, appKey);

        // Listeners are registered only after the SDK is initialized.
        setMessageReceiverListener();
        //保存默认频道
        PushService.setDefaultChannelId(context, context.getPackageName());

        LogUtils.d("PushSdkManager register");
        // The answer to "initialize" waits for push registration: success answers the "token"
        // field, or null if the data has none.
        PushSdkManager.getInstance().register(activity, null, null, new PushSdkResponse() {
            @Override
            public void onSuccess(org.json.JSONObject data) {
                LogUtils.d("PushSdkManager register success");
                LogUtils.d("data: " + data.toString());
                result.success(data.optString("token", null));
            }

            @Override
            public void onError() {
                // Registration failure is the one place in this class that answers through error
                // instead of success.
                result.error(null, null, null);
            }
        });
    }

    private void clearAllNotifications(MethodCall call, Result result) {
        PushSdkManager.getInstance().clearNotification(context);
        // Answers null once clearing has been requested.
        result.success(null);
    }

    private void cleanNotification(MethodCall call, Result result) {
        // The argument is unboxed, so "notify_id" must be present; for example 5 clears only
        // notification 5, while 0 or a negative id clears them all.
        int notifyId = call.<Integer>argument("notify_id");
        if (notifyId > 0) {
            PushSdkManager.getInstance().clearNotification(context, notifyId);
        } else {
            PushSdkManager.getInstance().clearNotification(context);
        }
        result.success(null);
    }
}
