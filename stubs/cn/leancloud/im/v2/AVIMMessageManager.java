// Stand-in for LeanCloud IM's message manager: it hands what the in-memory server delivers to the registered handlers.
package cn.leancloud.im.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AVIMMessageManager {
    static AVIMConversationEventHandler eventHandler;
    private static final Map<AVIMTypedMessageHandler<?>, Class<? extends AVIMMessage>> handlers = new LinkedHashMap<>();

    public static void setConversationEventHandler(AVIMConversationEventHandler handler) {
        eventHandler = handler;
    }

    /**
     * Handlers are keyed by handler here, so a handler registered for two types keeps only the
     * last; LeanCloud keeps handlers per message type.
     */
    public static void registerMessageHandler(Class<? extends AVIMMessage> type, AVIMTypedMessageHandler<?> handler) {
        handlers.put(handler, type);
    }

    public static void unregisterMessageHandler(Class<? extends AVIMMessage> type, AVIMTypedMessageHandler<?> handler) {
        handlers.remove(handler);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void deliver(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        for (Map.Entry<AVIMTypedMessageHandler<?>, Class<? extends AVIMMessage>> entry : new ArrayList<>(handlers.entrySet())) {
            if (entry.getValue().isInstance(message)) {
                ((AVIMTypedMessageHandler) entry.getKey()).onMessage((AVIMTypedMessage) message, conversation, client);
            }
        }
    }
}
