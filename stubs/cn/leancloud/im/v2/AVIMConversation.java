// Stand-in for LeanCloud IM's conversation: one client's view of a conversation that the in-memory server keeps.
package cn.leancloud.im.v2;

import cn.leancloud.im.v2.callback.AVIMConversationCallback;
import cn.leancloud.im.v2.callback.AVIMMessagesQueryCallback;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AVIMConversation {
    /** The server's copy, shared by every member's view. */
    static final class Record {
        private static long clock;
        final String id = newId();
        final List<String> members;
        String name;
        Map<String, Object> attributes;
        long activity = ++clock;
        final List<AVIMMessage> messages = new ArrayList<>();
        final Map<String, Integer> unread = new HashMap<>();
        final Map<String, Long> readAt = new HashMap<>();
        final Set<String> muted = new HashSet<>();

        Record(List<String> members, String name, Map<String, Object> attributes) {
            this.members = members;
            this.name = name;
            this.attributes = attributes == null ? new HashMap<>() : new HashMap<>(attributes);
        }
    }

    private final AVIMClient client;
    private final Record record;
    private final JSONObject changes = new JSONObject();

    AVIMConversation(AVIMClient client, Record record) {
        this.client = client;
        this.record = record;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    public String getConversationId() {
        return record.id;
    }

    public String getName() {
        return changes.containsKey("name") ? changes.getString("name") : record.name;
    }

    public List<String> getMembers() {
        return new ArrayList<>(record.members);
    }

    public Object getAttribute(String key) {
        return record.attributes.get(key);
    }

    public AVIMMessage getLastMessage() {
        return record.messages.isEmpty() ? null : record.messages.get(record.messages.size() - 1);
    }

    public int getUnreadMessagesCount() {
        Integer count = record.unread.get(client.clientId);
        return count == null ? 0 : count;
    }

    public long getLastReadAt() {
        Long at = record.readAt.get(client.clientId);
        return at == null ? 0 : at;
    }

    /**
     * option is ignored here, so a transient or receipt-requesting message is stored and counted
     * like any other; LeanCloud applies the option.
     */
    public void sendMessage(AVIMMessage message, AVIMMessageOption option, AVIMConversationCallback callback) {
        message.messageId = newId();
        message.conversationId = record.id;
        message.from = client.clientId;
        message.timestamp = System.currentTimeMillis();
        message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent;
        record.messages.add(message);
        record.activity = ++Record.clock;
        for (String member : record.members) {
            if (!member.equals(client.clientId)) {
                record.unread.merge(member, 1, Integer::sum);
            }
        }
        // The other members' handlers run here synchronously, before the sender's callback. In
        // LeanCloud they hear the message later over the network, and the server sets the
        // timestamp.
        for (AVIMClient other : otherOpenClients()) {
            AVIMConversation view = new AVIMConversation(other, record);
            AVIMMessageManager.deliver(message, view, other);
            if (AVIMMessageManager.eventHandler != null) {
                AVIMMessageManager.eventHandler.onUnreadMessagesCountUpdated(other, view);
            }
        }
        callback.done(null);
    }

    public void read() {
        record.unread.put(client.clientId, 0);
        record.readAt.put(client.clientId, System.currentTimeMillis());
        for (AVIMClient other : otherOpenClients()) {
            if (AVIMMessageManager.eventHandler != null) {
                AVIMMessageManager.eventHandler.onLastReadAtUpdated(other, new AVIMConversation(other, record));
            }
        }
    }

    public void mute(AVIMConversationCallback callback) {
        record.muted.add(client.clientId);
        callback.done(null);
    }

    public void unmute(AVIMConversationCallback callback) {
        record.muted.remove(client.clientId);
        callback.done(null);
    }

    public void setName(String name) {
        changes.put("name", name);
    }

    public void setAttributes(Map<String, Object> attributes) {
        changes.put("attr", attributes);
    }

    @SuppressWarnings("unchecked")
    public void updateInfoInBackground(AVIMConversationCallback callback) {
        if (changes.containsKey("name")) {
            record.name = changes.getString("name");
        }
        if (changes.containsKey("attr")) {
            record.attributes = new HashMap<>((Map<String, Object>) changes.get("attr"));
        }
        JSONObject saved = new JSONObject(new HashMap<>(changes));
        changes.clear();
        for (AVIMClient other : otherOpenClients()) {
            if (AVIMMessageManager.eventHandler != null) {
                AVIMMessageManager.eventHandler.onInfoChanged(other, new AVIMConversation(other, record), saved, client.clientId);
            }
        }
        callback.done(null);
    }

    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        callback.done(before(record.messages.size(), limit), null);
    }

    public void queryMessages(String messageId, long timestamp, int limit, AVIMMessagesQueryCallback callback) {
        int end = 0;
        while (end < record.messages.size() && record.messages.get(end).timestamp < timestamp) {
            end++;
        }
        for (int i = 0; i < record.messages.size(); i++) {
            if (record.messages.get(i).messageId.equals(messageId)) {
                end = i;
            }
        }
        callback.done(before(end, limit), null);
    }

    /** Up to limit messages before position end, oldest first. */
    private List<AVIMMessage> before(int end, int limit) {
        return new ArrayList<>(record.messages.subList(Math.max(0, end - limit), end));
    }

    private List<AVIMClient> otherOpenClients() {
        List<AVIMClient> others = new ArrayList<>();
        for (String member : record.members) {
            AVIMClient other = AVIMClient.openClient(member);
            if (other != null && other != client) {
                others.add(other);
            }
        }
        return others;
    }
}
