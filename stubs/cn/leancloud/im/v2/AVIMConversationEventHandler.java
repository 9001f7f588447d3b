// Stand-in for LeanCloud IM's conversation event handler.
package cn.leancloud.im.v2;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public abstract class AVIMConversationEventHandler {
    public abstract void onMemberLeft(AVIMClient client, AVIMConversation conversation, List<String> members, String kickedBy);

    public abstract void onMemberJoined(AVIMClient client, AVIMConversation conversation, List<String> members, String invitedBy);

    public abstract void onKicked(AVIMClient client, AVIMConversation conversation, String kickedBy);

    public abstract void onInvited(AVIMClient client, AVIMConversation conversation, String operator);

    public void onInfoChanged(AVIMClient client, AVIMConversation conversation, JSONObject attributes, String operator) {
    }

    public void onLastReadAtUpdated(AVIMClient client, AVIMConversation conversation) {
    }

    public void onUnreadMessagesCountUpdated(AVIMClient client, AVIMConversation conversation) {
    }
}
