/*
 * Encodes and decodes one one-to-one read-sync entry. The entry is a chat id, a type byte, two
 * shorts and a list of message ids. unmarshall must pop these in the same order that marshall
 * pushed them.
 */
package com.sankuai.xm.base.proto.opposite;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

import java.util.Arrays;

public class PIMOppositeSyncReadItem extends ProtoPacket {
    public long chatId;
    public byte type;
    public short peerAppId;
    public short channel;
    public long[] msgIds;

    @Override
    public final byte[] marshall() {
        header.uri = 26279981;

        pushLong(this.chatId);
        pushByte(this.type);
        // peerAppId and channel are each written as a short, so any value outside the short range
        // must be narrowed before it is set here.
        pushShort(this.peerAppId);
        pushShort(this.channel);
        // The message ids travel as one long array and come back through popLongArray.
        pushLongArray(this.msgIds);

        return super.marshall();
    }

    @Override
    public final String toString() {
        return "PIMOppositeSyncReadItem{" +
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
    }
}
