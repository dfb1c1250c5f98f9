/*
 * Builds and parses a group read-sync packet. marshall stamps the header uri and then writes each
 * field in a fixed order. unmarshall lets the base class read its part first, then pops the same
 * fields in the same order. The item list travels as an array of raw byte arrays that this class
 * neither builds nor decodes.
 */
package com.sankuai.xm.base.proto.opposite;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

import java.util.Arrays;

public class PGroupOppositeSyncRead extends ProtoPacket {

    public String oppositeUuid;
    public long fromUid;
    public long toGuid;
    public long createTimestamp;
    public byte deviceType;
    public short channel;
    public byte[][] syncReadItems;

    @Override
    public final byte[] marshall() {
        header.uri = 26279985;

        pushString(this.oppositeUuid);
        pushLong(this.fromUid);
        pushLong(this.toGuid);
        pushLong(this.createTimestamp);
        pushByte(this.deviceType);
        pushShort(this.channel);
        pushBytesArray(this.syncReadItems);
        // deviceId is not declared in this class, so it is inherited from the base packet. It is
        // written last here and popped last in unmarshall; if the two orders drift apart, every
        // later field is misread.
        pushString(this.deviceId);

        return super.marshall();
    }

    @Override
    public final String toString() {
        return "PGroupOppositeSyncRead{" +
                ", oppositeUuid=" + oppositeUuid +
                ", fromUid=" + fromUid +
                ", toGuid=" + toGuid +
                ", cts=" + createTimestamp +
                ", deviceType=" + deviceType +
                ", channel=" + channel +
                ", syncReadItems=" + Arrays.toString(syncReadItems) +
                ", deviceId=" + deviceId +
                '}';
    }

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        this.oppositeUuid = popString();
        this.fromUid = popLong();
        this.toGuid = popLong();
        this.createTimestamp = popLong();
        this.deviceType = popByte();
        this.channel = popShort();
        this.syncReadItems = popBytesArray();
        this.deviceId = popString();
    }
}
