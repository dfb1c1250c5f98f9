/*
 * Encodes and decodes a group read-sync response under its own uri. The layout is shorter than the
 * request's: there is no toGuid and no channel. createTimestamp and deviceType are written before
 * fromUid.
 */
package com.sankuai.xm.base.proto.opposite;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

import java.util.Arrays;

public class PGroupOppositeSyncReadRes extends ProtoPacket {

    public String oppositeUuid;
    public long createTimestamp;
    public byte deviceType;
    public long fromUid;
    public byte[][] syncReadItems;

    @Override
    public final byte[] marshall() {
        header.uri = 26279987;

        pushString(this.oppositeUuid);
        pushLong(this.createTimestamp);
        pushByte(this.deviceType);
        pushLong(this.fromUid);
        pushBytesArray(this.syncReadItems);

        return super.marshall();
    }

    @Override
    public final String toString() {
        return "PGroupOppositeSyncReadRes{" +
                ", oppositeUuid=" + oppositeUuid +
                ", fromUid=" + fromUid +
                ", cts=" + createTimestamp +
                ", deviceType=" + deviceType +
                ", syncReadItems=" + Arrays.toString(syncReadItems) +
                '}';
    }

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        this.oppositeUuid = popString();
        this.createTimestamp = popLong();
        this.deviceType = popByte();
        // fromUid is popped after deviceType, mirroring the order in marshall rather than the
        // order of the field declarations.
        this.fromUid = popLong();
        this.syncReadItems = popBytesArray();
    }
}
