/*
 * Extends ProtoPacketV2 and carries the one-to-one read-sync entry fields in their earlier order,
 * with a message uuid string appended at the end. unmarshall reads the fields back in the same
 * sequence under its own uri.
 */
package com.sankuai.xm.base.proto.opposite.v2;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

import java.util.Arrays;

public class PIMOppositeSyncReadItem2 extends ProtoPacketV2 {
    public long chatId;
    public byte type;
    public short peerAppId;
    public short channel;
    public long[] msgIds;
    public String msgUuid;

    @Override
    public final byte[] marshall() {
        header.uri = 26279991;

        pushLong(this.chatId);
        pushByte(this.type);
        pushShort(this.peerAppId);
        pushShort(this.channel);
        pushLongArray(this.msgIds);
        // msgUuid is written after the long array. A reader that stops after msgIds, as the
        // earlier entry layout does, leaves this string unread.
        pushString(this.msgUuid);

        return super.marshall();
    }

    @Override
    public final String toString() {
        return "PIMOppositeSyncReadItem2{" +
                "chatId=" + chatId +
                ", type=" + type +
                ", peerAppId=" + peerAppId +
                ", channel=" + channel +
                ", msgIds=" + Arrays.toString(msgIds) +
                '}';
    }

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        this.chatId = popLong();
        this.type = popByte();
        this.peerAppId = popShort();
        this.channel = popShort();
        this.msgIds = popLongArray();
        this.msgUuid = popString();
    }
}
