/*
 * Holds a short num and a single links string, and converts them to and from bytes by pushing them
 * before super.marshall() and popping them after super.unmarshall(data), in the same order.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PMultiLinkInfo extends ProtoPacket {
    /**
     * Stored and sent on its own; nothing in this class checks it against the contents of links.
     */
    public short num;             // 链接个数
    public String links;          // 链接

    /**
     * num goes first as a short, then links as a string.
     */
    @Override
    public final byte[] marshall() {
        pushShort(this.num);
        pushString(this.links);
        return super.marshall();
    }

    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("PIMMultiLinkInfo{");
        buffer.append("num=").append(this.num);
        buffer.append(", links=").append(this.links);
        buffer.append('}');

        return buffer.toString();
    }

    /**
     * Pops the short before the string, as marshall pushed them.
     */
    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);
        this.num = popShort();
        this.links = popString();
    }

}
