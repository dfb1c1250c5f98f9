/*
 * Extends ProtoPacketV2 and keeps the same body layout as the earlier account or app read-sync
 * packet under a new uri. That layout is uid, message uuid, device type, the raw byte-array items
 * and the inherited deviceId. Push and pop orders must match.
 */
package com.sankuai.xm.base.proto.opposite.v2;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

import java.util.Arrays;

public class PPubOppositeSyncRead2 extends ProtoPacketV2 {

    public long uid;
    public String msgUuid;
    public byte deviceType;
    public byte[][] syncReadItems;


    @Override
    public final byte[] marshall() {
        header.uri = 26869825;

        pushLong(this.uid);
        pushString(this.msgUuid);
        pushByte(this.deviceType);
        pushBytesArray(this.syncReadItems);
        pushString(this.deviceId);

        return super.marshall();
    }

    @Override
    public final String toString() {
        return "PPubOppositeSyncRead2{" +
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
