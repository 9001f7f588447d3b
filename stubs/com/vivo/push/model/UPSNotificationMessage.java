// Stand-in for vivo push's notification message.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private long msgId;
    private String skipContent;

    /**
     * Nothing here sets msgId, so this stub always gives 0, unlike vivo's message, which carries
     * the pushed message's id.
     */
    public long getMsgId() {
        return msgId;
    }

    public String getSkipContent() {
        return skipContent;
    }

    public void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }
}
