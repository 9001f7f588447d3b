// Stand-in for Xiaomi push's logger interface.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void log(String content, Throwable t);

    void log(String content);

    void setTag(String tag);
}
