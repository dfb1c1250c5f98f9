/*
 * Carries the same fields as the group read-sync request, in the same order, but under a different
 * uri and without deviceId. marshall pushes the fields after setting the uri. unmarshall pops them
 * in the matching order after the base class has consumed its share of the data.
 */
package com.sankuai.xm.base.proto.opposite;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

import java.util.Arrays;

public class PGroupOppositeSyncReadReceive extends ProtoPacket {

    public String oppositeUuid;
    public long fromUid;
    public long toGuid;
    public long createTimestamp;
    public byte deviceType;
    public short channel;
    public byte[][] syncReadItems;

    @Override
    public final byte[] marshall() {
        header.uri = 26279988;

        pushString(this.oppositeUuid);
        pushLong(this.fromUid);
        pushLong(this.toGuid);
        pushLong(this.createTimestamp);
        pushByte(this.deviceType);
        pushShort(this.channel);
        // The byte-array list is the final field, since no deviceId follows it in this packet. A
        // reader expecting the request layout would try to pop a string past the end.
        pushBytesArray(this.syncReadItems);

        return super.marshall();
    }

    @Override
    public final String toString() {
        return "PGroupOppositeSyncReadReceive{" +
                ", oppositeUuid=" + oppositeUuid +
                ", fromUid=" + fromUid +
                ", toGuid=" + toGuid +
                ", cts=" + createTimestamp +
                ", deviceType=" + deviceType +
                ", channel=" + channel +
                ", syncReadItems=" + Arrays.toString(syncReadItems) +
                '}';
    }

    @Override
    public final void unmarshall(byte[] data) {
        // The base unmarshall must run first, so that the pops below begin after its portion of
        // the buffer.
        super.unmarshall(data);

        this.oppositeUuid = popString();
        this.fromUid = popLong();
        this.toGuid = popLong();
        this.createTimestamp = popLong();
        this.deviceType = popByte();
        this.channel = popShort();
        this.syncReadItems = popBytesArray();
    }
}
