// Stand-in for LeanCloud IM's client: no LeanCloud server can be reached, so the server's conversations live in this process.
package cn.leancloud.im.v2;

import android.text.TextUtils;

import cn.leancloud.im.v2.callback.AVIMClientCallback;
import cn.leancloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AVIMClient {
    private static final Map<String, AVIMClient> clients = new HashMap<>();
    /** The server's conversations. */
    static final List<AVIMConversation.Record> conversations = new ArrayList<>();

    final String clientId;
    boolean open;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId, String tag) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    /** The member's client, where it is open. */
    static AVIMClient openClient(String clientId) {
        AVIMClient client = clients.get(clientId);
        return client != null && client.open ? client : null;
    }

    public void open(AVIMClientCallback callback) {
        if (TextUtils.isEmpty(clientId)) {
            callback.done(null, new AVIMException(4103, "client id is empty"));
            return;
        }
        // Opening always succeeds here for a non-empty id; LeanCloud's client logs in to its
        // server, and the callback can carry a network or signature error.
        open = true;
        callback.done(this, null);
    }

    public void close(AVIMClientCallback callback) {
        open = false;
        callback.done(this, null);
    }

    public AVIMConversationsQuery getConversationsQuery() {
        return new AVIMConversationsQuery(this);
    }

    /**
     * isTransient is ignored here; in LeanCloud it makes a chat room rather than an ordinary
     * conversation.
     */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   boolean isTransient, boolean isUnique, AVIMConversationCreatedCallback callback) {
        List<String> all = new ArrayList<>(members);
        if (all.contains(null)) {
            callback.done(null, new AVIMException(4304, "a member is null"));
            return;
        }
        if (!all.contains(clientId)) {
            all.add(clientId);
        }
        AVIMConversation.Record record = null;
        for (AVIMConversation.Record each : conversations) {
            if (isUnique && new HashSet<>(each.members).equals(new HashSet<>(all))) {
                record = each;
            }
        }
        if (record == null) {
            record = new AVIMConversation.Record(all, name, attributes);
            conversations.add(record);
        }
        callback.done(new AVIMConversation(this, record), null);
    }
}
