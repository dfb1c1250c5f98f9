/*
 * The ProtoPacketV2 form of the IM sync-read item. It uses its own uri and the same field order as
 * the v1 IM item, plus a trailing sid string. Marshall and unmarshall must keep an identical
 * sequence.
 */
package com.sankuai.xm.base.proto.syncread.v2;

public class PIMSyncReadItem2 extends PSyncReadItem2{

    @Override
    public final byte[] marshall() {
        header.uri = 26279994;
        pushLong(chatId);
        pushLong(stamp);
        pushByte(type);
        pushShort(peerAppId);
        pushLong(sts);
        pushShort(channel);
        // sid is the last field written and, in unmarshall, the last field read.
        pushString(sid);
        return super.marshall();
    }

    @Override
    public final void unmarshall(byte[] data) {
        // The base V2 packet parses the bytes first, and the pops then follow the push order with
        // no peerUid.
        super.unmarshall(data);
        chatId = popLong();
        stamp = popLong();
        type = popByte();
        peerAppId = popShort();
        sts = popLong();
        channel = popShort();
        sid = popString();
    }

    @Override
    public final String toString() {
        return "PIMSyncReadItem2{" +
                "chatId=" + chatId +
                ", stamp=" + stamp +
                ", type=" + type +
                ", peerAppId=" + peerAppId +
                ", sts=" + sts +
                ", channel=" + channel +
                ", sid=" + sid +
                '}';
    }
}
