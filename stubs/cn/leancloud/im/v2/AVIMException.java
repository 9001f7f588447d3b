// Stand-in for LeanCloud IM's error.
package cn.leancloud.im.v2;

import cn.leancloud.AVException;

public class AVIMException extends AVException {
    public AVIMException(int code, String message) {
        super(code, message);
    }
}
