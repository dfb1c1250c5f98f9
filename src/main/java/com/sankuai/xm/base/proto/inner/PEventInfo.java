/*
 * Holds an event message as two strings, type and text, and converts it to and from bytes by
 * pushing them before super.marshall() and popping them after super.unmarshall(data), in the same
 * order.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

// 事件协议Info的Bean类
public class PEventInfo extends ProtoPacket {

    public String type;
    public String text;

    /**
     * type goes first and text second; unmarshall relies on this order.
     */
    @Override
    public final byte[] marshall() {
        pushString(this.type);
        pushString(this.text);
        return super.marshall();
    }

    /**
     * Shows header.uri followed by type and text.
     */
    @Override
    public final String toString() {

        StringBuilder buffer = new StringBuilder();
        buffer.append("PEventInfo{");
        buffer.append("uri='").append(header.uri).append('\'');
        buffer.append("type='").append(type).append('\'');
        buffer.append(", text='").append(text).append('\'');
        buffer.append('}');

        return buffer.toString();
    }

    /**
     * Pops type and then text, in the order marshall pushed them.
     */
    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        this.type = popString();
        this.text = popString();
    }

}
