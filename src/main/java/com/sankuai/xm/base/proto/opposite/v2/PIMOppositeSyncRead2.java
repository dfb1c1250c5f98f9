/*
 * Extends ProtoPacketV2 rather than ProtoPacket, but keeps the one-to-one read-sync body layout
 * unchanged under a new uri. That layout is uid, message uuid, device type, the raw byte-array
 * items and then the inherited deviceId. unmarshall must pop them in that sequence.
 */
package com.sankuai.xm.base.proto.opposite.v2;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

import java.util.Arrays;

public class PIMOppositeSyncRead2 extends ProtoPacketV2 {

    public long uid;
    public String msgUuid;
    public byte deviceType;
    public byte[][] syncReadItems;


    @Override
    public final byte[] marshall() {
        header.uri = 26279990;

        pushLong(this.uid);
        pushString(this.msgUuid);
        pushByte(this.deviceType);
        pushBytesArray(this.syncReadItems);
        pushString(this.deviceId);

        return super.marshall();
    }

    @Override
    public final String toString() {
        return "PIMOppositeSyncRead2{" +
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
