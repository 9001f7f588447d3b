// Stand-in for LeanCloud IM's conversation query, over the in-memory server's conversations of one client.
package cn.leancloud.im.v2;

import cn.leancloud.AVQuery;
import cn.leancloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.List;

public class AVIMConversationsQuery {
    private final AVIMClient client;
    private String conversationId;
    private int limit = 10;
    private int skip = 0;

    AVIMConversationsQuery(AVIMClient client) {
        this.client = client;
    }

    /** Only "objectId" is asked for. */
    public void whereEqualTo(String key, Object value) {
        // Any key is taken as the conversation id here; LeanCloud filters on the named field.
        conversationId = (String) value;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    /**
     * The cache policy is ignored here; the query always reads the in-memory conversations.
     */
    public void setQueryPolicy(AVQuery.CachePolicy policy) {
    }

    public void setWithLastMessagesRefreshed(boolean refreshed) {
    }

    /** A closed client can't reach the server, so its query fails. */
    public void findInBackground(AVIMConversationQueryCallback callback) {
        if (!client.open) {
            callback.done(null, new AVIMException(0, "client is not open"));
            return;
        }
        List<AVIMConversation.Record> found = new ArrayList<>();
        for (AVIMConversation.Record record : AVIMClient.conversations) {
            if (record.members.contains(client.clientId)
                    && (conversationId == null || conversationId.equals(record.id))) {
                found.add(record);
            }
        }
        found.sort((a, b) -> Long.compare(b.activity, a.activity));
        List<AVIMConversation> page = new ArrayList<>();
        for (int i = skip; i < found.size() && page.size() < limit; i++) {
            page.add(new AVIMConversation(client, found.get(i)));
        }
        callback.done(page, null);
    }
}
