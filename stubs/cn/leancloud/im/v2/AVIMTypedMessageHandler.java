// Stand-in for LeanCloud IM's handler of received typed messages.
package cn.leancloud.im.v2;

public class AVIMTypedMessageHandler<T extends AVIMTypedMessage> {
    public void onMessage(T message, AVIMConversation conversation, AVIMClient client) {
    }
}
