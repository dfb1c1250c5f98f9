/*
 * Encodes and decodes one group read-sync entry under its own header uri. The entry holds a
 * message uuid, a target uid and a message id. marshall pushes them as a string and then two
 * longs, and unmarshall must pop them in exactly that order.
 */
package com.sankuai.xm.base.proto.opposite;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PGroupOppositeSyncReadItem extends ProtoPacket {

    public String msgUuid;
    public long toUid;
    public long msgId;

    @Override
    public final byte[] marshall() {
        header.uri = 26279986;

        pushString(this.msgUuid);
        pushLong(this.toUid);
        pushLong(this.msgId);

        return super.marshall();
    }

    @Override
    public final String toString() {
        return "PGroupOppositeSyncReadItem{" +
                "msgUuid=" + msgUuid +
                ", toUid=" + toUid +
                ", msgId=" + msgId +
                '}';
    }

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        this.msgUuid = popString();
        this.toUid = popLong();
        this.msgId = popLong();
    }
}
