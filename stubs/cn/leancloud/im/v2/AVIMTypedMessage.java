// Stand-in for LeanCloud IM's typed message.
package cn.leancloud.im.v2;

public class AVIMTypedMessage extends AVIMMessage {
}
