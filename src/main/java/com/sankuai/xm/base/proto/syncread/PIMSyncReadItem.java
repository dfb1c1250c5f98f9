/*
 * A v1 sync-read item with no peer user id on the wire. Marshall and unmarshall walk the same
 * field sequence, so any change to one must be mirrored in the other.
 */
package com.sankuai.xm.base.proto.syncread;

public class PIMSyncReadItem extends PSyncReadItem {

    @Override
    public final byte[] marshall() {
        // The fixed uri is written into the header on every marshall, before the body is handed to
        // super.marshall.
        header.uri = 26279959;
        pushLong(chatId);
        pushLong(stamp);
        pushByte(type);
        pushShort(peerAppId);
        pushLong(sts);
        pushShort(channel);
        return super.marshall();
    }

    @Override
    public final void unmarshall(byte[] data) {
        // The base packet parses the bytes first. The pops then follow the push order exactly, and
        // peerUid is never read.
        super.unmarshall(data);
        chatId = popLong();
        stamp = popLong();
        type = popByte();
        peerAppId = popShort();
        sts = popLong();
        channel = popShort();
    }

    @Override
    public final String toString() {
        return "PIMSyncReadItem{" +
                "chatId=" + chatId +
                ", stamp=" + stamp +
                ", type=" + type +
                ", peerAppId=" + peerAppId +
                ", sts=" + sts +
                ", channel=" + channel +
                '}';
    }
}
