/*
 * Encodes and decodes a read-sync packet for the account or app conversation kind named in the
 * class comment. Its field order matches the one-to-one read-sync packet, and it carries a
 * different header uri. unmarshall pops the fields in the order that marshall pushed them.
 */
package com.sankuai.xm.base.proto.opposite;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

import java.util.Arrays;

/**
 * 企业号/应用号会话 - 对端同步消息已读协议
 */

public class PPubOppositeSyncRead extends ProtoPacket {

    public long uid;
    public String msgUuid;
    public byte deviceType;
    public byte[][] syncReadItems;

    @Override
    public final byte[] marshall() {
        header.uri = 26869816;

        pushLong(this.uid);
        pushString(this.msgUuid);
        pushByte(this.deviceType);
        pushBytesArray(this.syncReadItems);
        // deviceId is inherited from the base packet and written last, so unmarshall pops it last.
        pushString(deviceId);

        return super.marshall();
    }

    @Override
    public final String toString() {
        return "PPubOppositeSyncRead{" +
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
