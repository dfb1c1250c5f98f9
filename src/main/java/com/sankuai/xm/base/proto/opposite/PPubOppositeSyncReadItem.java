/*
 * Encodes and decodes one read-sync entry for the account or app conversation kind. Unlike the
 * one-to-one entry, it carries a peer uid and a single sync timestamp instead of a list of message
 * ids. Push and pop orders must match.
 */
package com.sankuai.xm.base.proto.opposite;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PPubOppositeSyncReadItem extends ProtoPacket {
    public long chatId;
    public byte type;
    public long peerUid;
    public short peerAppId;
    public short channel;
    public long syncTimestamp;

    @Override
    public final byte[] marshall() {
        header.uri = 26869817;

        pushLong(this.chatId);
        pushByte(this.type);
        // peerUid is a long placed between the type byte and the two shorts; unmarshall reads it
        // in the same position.
        pushLong(this.peerUid);
        pushShort(this.peerAppId);
        pushShort(this.channel);
        pushLong(this.syncTimestamp);

        return super.marshall();
    }

    @Override
    public final String toString() {
        return "PPubOppositeSyncReadItem{" +
                "chatId=" + chatId +
                ", type=" + type +
                ", peerUid=" + peerUid +
                ", peerAppId=" + peerAppId +
                ", channel=" + channel +
                ", sts=" + syncTimestamp +
                '}';
    }

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        this.chatId = popLong();
        this.type = popByte();
        this.peerUid = popLong();
        this.peerAppId = popShort();
        this.channel = popShort();
        this.syncTimestamp = popLong();
    }
}
