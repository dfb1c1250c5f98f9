/*
 * The ProtoPacketV2 form of the public sync-read item. It uses its own uri and keeps peerUid
 * between type and peerAppId, with a trailing sid string. Marshall and unmarshall must stay in the
 * same order.
 */
package com.sankuai.xm.base.proto.syncread.v2;

public class PPubSyncReadItem2 extends PSyncReadItem2{

    @Override
    public final byte[] marshall() {
        header.uri = 26869828;
        pushLong(chatId);
        pushLong(stamp);
        pushByte(type);
        // peerUid appears only in the public variant, and it shifts every later field in the byte
        // layout.
        pushLong(peerUid);
        pushShort(peerAppId);
        pushLong(sts);
        pushShort(channel);
        pushString(sid);
        return super.marshall();
    }

    @Override
    public final void unmarshall(byte[] data) {
        // Values are popped in the marshall order, with peerUid read after type and sid read last.
        super.unmarshall(data);
        chatId = popLong();
        stamp = popLong();
        type = popByte();
        peerUid = popLong();
        peerAppId = popShort();
        sts = popLong();
        channel = popShort();
        sid = popString();
    }

    @Override
    public final String toString() {
        return "PPubSyncReadItem2{" +
                "chatId=" + chatId +
                ", stamp=" + stamp +
                ", type=" + type +
                ", peerUid=" + peerUid +
                ", peerAppId=" + peerAppId +
                ", sts=" + sts +
                ", channel=" + channel +
                ", sid=" + sid +
                '}';
    }
}
