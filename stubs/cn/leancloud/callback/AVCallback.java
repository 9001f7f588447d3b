// Stand-in for LeanCloud's callback base.
package cn.leancloud.callback;

import cn.leancloud.AVException;

public abstract class AVCallback<T> {
    public void done(T result, AVException e) {
        internalDone0(result, e);
    }

    protected abstract void internalDone0(T result, AVException e);
}
