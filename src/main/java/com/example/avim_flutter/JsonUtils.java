/*
 * Flattens LeanCloud conversations and messages into HashMaps that a Flutter method channel can
 * carry. The conversation map embeds its last message through the message converter. Optional keys
 * are left out rather than set to null: lastMessage appears only when the conversation has one,
 * and messageType, text and attrs appear only for text messages.
 */
package com.example.avim_flutter;

import cn.leancloud.im.v2.AVIMConversation;
import cn.leancloud.im.v2.AVIMMessage;
import cn.leancloud.im.v2.messages.AVIMTextMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Turns conversations and messages into maps for Dart, keyed by the argument names that the
 * plugin reads back.
 */
public class JsonUtils {

    public static HashMap<String, Object> AVIMConversationToJson(AVIMConversation conversation) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("conversationid", conversation.getConversationId());
        map.put("name", conversation.getName());
        // The members are copied into an ArrayList, so the map holds a plain list.
        map.put("members", new ArrayList<>(conversation.getMembers()));
        // Custom attributes come from the conversation attribute "customAttrs"; the attrs map
        // given at creation is expected back under this key.
        map.put("attrs", conversation.getAttribute("customAttrs"));
        if (conversation.getLastMessage() != null) {
            map.put("lastMessage", AVIMMessageToJson(conversation.getLastMessage()));
        }
        map.put("unreadMessagesCount", conversation.getUnreadMessagesCount());
        map.put("lastReadAt", conversation.getLastReadAt());
        return map;
    }

    public static HashMap<String, Object> AVIMMessageToJson(AVIMMessage message) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("messageId", message.getMessageId());
        map.put("conversationid", message.getConversationId());
        map.put("from", message.getFrom());
        map.put("timestamp", message.getTimestamp());
        // Any other message type keeps only the four common keys.
        if (message instanceof AVIMTextMessage) {
            map.put("messageType", "textMessage");
            map.put("text", ((AVIMTextMessage) message).getText());
            map.put("attrs", ((AVIMTextMessage) message).getAttrs());
        }
        return map;
    }
}
