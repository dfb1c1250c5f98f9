/*
 * Acknowledges a downstream rrpc message as command 37 and reports under its own monitor name.
 */
package com.dianping.sdk.pike.packet;

public class RrpcMessageDownSendBean extends MessageDownSendBean{
    @Override
    public final int command() {
        return 37;
    }

    @Override
    public final String monitorCommand() {
        return "pike_rrpc_ack_send";
    }
}
