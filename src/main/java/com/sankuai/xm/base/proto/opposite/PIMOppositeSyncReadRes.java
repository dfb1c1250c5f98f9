/*
 * Encodes and decodes the one-to-one read-sync response: a uid, a message uuid and a device type
 * under its own uri. The pop order mirrors the push order.
 */
package com.sankuai.xm.base.proto.opposite;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

/**
 * 点对点对端同步消息已读应答协议
 */

public class PIMOppositeSyncReadRes extends ProtoPacket {

    public long uid;
    public String msgUuid;
    public byte deviceType;

    @Override
    public final byte[] marshall() {
        header.uri = 26279982;

        pushLong(this.uid);
        pushString(this.msgUuid);
        pushByte(this.deviceType);

        return super.marshall();
    }

    @Override
    public final String toString() {
        return "PIMOppositeSyncReadRes{" +
                "uid=" + uid +
                ", msgUuid=" + msgUuid +
                ", deviceType=" + deviceType +
                '}';
    }

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        // uid comes first, as in marshall; the uuid string and then the single device-type byte
        // follow.
        this.uid = popLong();
        this.msgUuid = popString();
        this.deviceType = popByte();
    }
}
