// Stand-in for LeanCloud IM's send options.
package cn.leancloud.im.v2;

public class AVIMMessageOption {
    private boolean receipt;

    public void setReceipt(boolean receipt) {
        this.receipt = receipt;
    }
}
