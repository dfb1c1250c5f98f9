/*
 * Holds a red packet message of a long rpid, a short type and a greetings string, and converts it
 * to and from bytes. marshall pushes them before super.marshall(); unmarshall pops them after
 * super.unmarshall(data), in the same order.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PRedPacketInfo extends ProtoPacket {
    public long rpid;                // 红包id
    public short type;               // 红包类型
    public String greetings;         // 红包祝福语

    /**
     * The layout is long, short, string; the widths must match the popLong, popShort and popString
     * calls in unmarshall.
     */
    @Override
    public final byte[] marshall() {
        pushLong(this.rpid);
        pushShort(this.type);
        pushString(this.greetings);

        return super.marshall();
    }

    /**
     * Leaves header.uri out and quotes only greetings.
     */
    @Override
    public final String toString() {

        StringBuilder buffer = new StringBuilder();
        buffer.append("PRedPacketInfo{");
        buffer.append("rpid=").append(this.rpid);
        buffer.append(", type=").append(this.type);
        buffer.append(", greetings='").append(this.greetings).append('\'');
        buffer.append('}');

        return buffer.toString();
    }

    /**
     * Reads rpid, type and greetings in the order they were pushed.
     */
    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);
        this.rpid = popLong();
        this.type = popShort();
        this.greetings = popString();
    }

}
