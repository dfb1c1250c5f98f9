/*
 * A v1 sync-read item that carries the peer user id, using a fixed uri different from the IM item.
 * Marshall and unmarshall share one field order that both must keep.
 */
package com.sankuai.xm.base.proto.syncread;

public class PPubSyncReadItem extends PSyncReadItem {

    @Override
    public final byte[] marshall() {
        header.uri = 26869802;
        pushLong(chatId);
        pushLong(stamp);
        pushByte(type);
        // peerUid sits between type and peerAppId, so the byte layout differs from the IM item
        // from this point on.
        pushLong(peerUid);
        pushShort(peerAppId);
        pushLong(sts);
        pushShort(channel);
        return super.marshall();
    }

    @Override
    public final void unmarshall(byte[] data) {
        // Pops mirror the marshall order, with peerUid read right after type.
        super.unmarshall(data);
        chatId = popLong();
        stamp = popLong();
        type = popByte();
        peerUid = popLong();
        peerAppId = popShort();
        sts = popLong();
        channel = popShort();
    }

    @Override
    public final String toString() {
        return "PPubSyncReadItem{" +
                "chatId=" + chatId +
                ", stamp=" + stamp +
                ", type=" + type +
                ", peerUid=" + peerUid +
                ", peerAppId=" + peerAppId +
                ", sts=" + sts +
                ", channel=" + channel +
                '}';
    }
}
