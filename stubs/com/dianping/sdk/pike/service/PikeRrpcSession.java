// Stands in for Pike's record of one pushed rrpc message awaiting its answer.
package com.dianping.sdk.pike.service;

public class PikeRrpcSession {
    private static int nextWhat = 1000;

    public final String rrpcId;
    public final int messageWhat;
    public String bizId;
    public String messageId;
    public String topic;
    public int topicInt;
    public int topicOffset;
    public long timeout;
    public long startTime;

    public PikeRrpcSession() {
        synchronized (PikeRrpcSession.class) {
            messageWhat = nextWhat++;
        }
        rrpcId = "rrpc-" + messageWhat;
    }
}
