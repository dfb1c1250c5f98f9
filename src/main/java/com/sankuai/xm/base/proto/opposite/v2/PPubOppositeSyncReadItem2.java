/*
 * Extends ProtoPacketV2 and carries the earlier account or app read-sync entry fields in the same
 * order, followed by a trailing sid string. unmarshall restores them in that same sequence.
 */
package com.sankuai.xm.base.proto.opposite.v2;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PPubOppositeSyncReadItem2 extends ProtoPacketV2 {
    public long chatId;
    public byte type;
    public long peerUid;
    public short peerAppId;
    public short channel;
    public long syncTimestamp;
    public String sid;

    @Override
    public final byte[] marshall() {
        header.uri = 26869826;

        pushLong(this.chatId);
        pushByte(this.type);
        pushLong(this.peerUid);
        pushShort(this.peerAppId);
        pushShort(this.channel);
        pushLong(this.syncTimestamp);
        // sid is appended after syncTimestamp, so every earlier field keeps its position and sid
        // is popped last.
        pushString(this.sid);

        return super.marshall();
    }

    @Override
    public final String toString() {
        return "PPubOppositeSyncReadItem2{" +
                "chatId=" + chatId +
                ", type=" + type +
                ", peerUid=" + peerUid +
                ", peerAppId=" + peerAppId +
                ", channel=" + channel +
                ", sts=" + syncTimestamp +
                ", sid=" + sid +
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
        this.sid = popString();
    }
}
