/*
 * Reply to an upstream message, command 16.
 */
package com.dianping.sdk.pike.packet;

public class MessageUpReplyBean extends MessageBaseReplyBean {
    public static final int FAIL = 0;
    public static final int SUCCESS = 1;
    public static final int CACHED = 2;

    public int command() {
        return 16;
    }
    
    /**
     * Only FAIL (0) asks for a retry. CACHED (2) counts as success without a retry, and an unknown
     * code such as 3 neither retries nor succeeds.
     */
    public boolean isNeedRetry() {
        return status == FAIL;
    }

    public boolean isStatusOk() {
        return status == SUCCESS || status == CACHED;
    }
}
