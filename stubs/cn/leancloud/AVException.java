// Stand-in for LeanCloud's error.
package cn.leancloud;

public class AVException extends Exception {
    public AVException(int code, String message) {
        super(message);
    }
}
