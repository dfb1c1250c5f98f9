/*
 * Sends the flag, seq and payload, then the inherited packetExtra string, then timestamp and
 * target. packetExtra is not declared here, so its value is whatever the base packet holds when
 * marshall runs.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PTransUp extends ProtoPacketV2 {
    public short flag = 0;
    public long seq = 0;
    public byte[] payload = null;
    public long timestamp;
    public String target;

    @Override
    public final byte[] marshall() {
        header.uri = 0x7530001A;
        pushShort(flag);
        pushLong(seq);
        pushBytes(payload);
        pushString(packetExtra);
        pushLong(timestamp);
        pushString(target);
        return super.marshall();
    }

}
