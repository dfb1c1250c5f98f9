/*
 * Encodes and decodes a one-to-one read-sync packet. marshall writes the uid, the message uuid,
 * the device type, the list of raw byte-array items and finally the inherited deviceId. unmarshall
 * pops them in that same sequence once the base class has read its part.
 */
package com.sankuai.xm.base.proto.opposite;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

import java.util.Arrays;

/**
 * 点对点对端同步消息已读协议
 */

public class PIMOppositeSyncRead extends ProtoPacket {

    public long uid;
    public String msgUuid;
    public byte deviceType;
    public byte[][] syncReadItems;

    @Override
    public final byte[] marshall() {
        header.uri = 26279980;

        pushLong(this.uid);
        pushString(this.msgUuid);
        pushByte(this.deviceType);
        pushBytesArray(this.syncReadItems);
        // The inherited deviceId closes the body; unmarshall reads it last to stay aligned with
        // this order.
        pushString(deviceId);

        return super.marshall();
    }

    @Override
    public final String toString() {
        return "PIMOppositeSyncRead{" +
                "uid=" + uid +
                "msgUuid=" + msgUuid +
                ", deviceType=" + deviceType +
                ", syncReadItems=" + Arrays.toString(syncReadItems) +
                ", deviceId=" + deviceId +
                '}';
    }

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        this.uid = popLong();
        this.msgUuid = popString();
        this.deviceType = popByte();
        this.syncReadItems = popBytesArray();
        this.deviceId = popString();
    }
}
