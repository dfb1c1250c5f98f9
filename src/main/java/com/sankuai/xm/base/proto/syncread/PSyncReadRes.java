/*
 * A response packet that decodes only a message uuid. The uuid is popped after the base packet has
 * parsed the bytes.
 */
package com.sankuai.xm.base.proto.syncread;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PSyncReadRes extends ProtoPacket {
    public String msgUuid;

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);
        this.msgUuid = popString();
    }

    @Override
    public final String toString() {
        return "PSyncReadRes{msgUuid=" + this.msgUuid + '}';
    }
}
