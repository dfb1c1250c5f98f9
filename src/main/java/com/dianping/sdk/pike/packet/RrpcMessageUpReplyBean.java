/*
 * Reply bean for command 40, inheriting every field it uses.
 */
package com.dianping.sdk.pike.packet;

public class RrpcMessageUpReplyBean extends MessageUpReplyBean {
    @Override
    public final int command() {
        return 40;
    }
}
