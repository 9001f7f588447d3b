// Stand-in for LeanCloud IM's message; the in-memory server fills in its id, sender and time when it is sent.
package cn.leancloud.im.v2;

public class AVIMMessage {
    public enum AVIMMessageStatus { AVIMMessageStatusSending, AVIMMessageStatusSent }

    String messageId;
    String conversationId;
    String from;
    long timestamp;
    AVIMMessageStatus status;

    public void setMessageStatus(AVIMMessageStatus status) {
        this.status = status;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getFrom() {
        return from;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
