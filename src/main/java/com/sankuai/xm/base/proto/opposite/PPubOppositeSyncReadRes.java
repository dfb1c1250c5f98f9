/*
 * Encodes and decodes the read-sync response for the account or app conversation kind. The layout
 * is uid, message uuid and device type under its own uri, with unmarshall popping them in push
 * order.
 */
package com.sankuai.xm.base.proto.opposite;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

/**
 * 企业号/应用号会话 - 对端同步消息已读应答协议
 */

public class PPubOppositeSyncReadRes extends ProtoPacket {

    public long uid;
    public String msgUuid;
    public byte deviceType;

    @Override
    public final byte[] marshall() {
        header.uri = 26869818;

        pushLong(this.uid);
        pushString(this.msgUuid);
        pushByte(this.deviceType);

        return super.marshall();
    }

    @Override
    public final String toString() {
        return "PPubOppositeSyncReadRes{" +
                "uid=" + uid +
                ", msgUuid=" + msgUuid +
                ", deviceType=" + deviceType +
                '}';
    }

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        this.uid = popLong();
        this.msgUuid = popString();
        this.deviceType = popByte();
    }
}
