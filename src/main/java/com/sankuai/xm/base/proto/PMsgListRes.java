/*
 * Decodes a message-list reply: the base packet reads its part first, then five reply fields are
 * popped, and toString shows each chat blob through Arrays.toString.
 */
package com.sankuai.xm.base.proto;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

import java.util.Arrays;

public class PMsgListRes extends ProtoPacket {
    public long uid;
    public byte[][] chats;
    public int next;
    public int resCode;
    public long requestId;

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);
        // The pops take no offset, so their order is the wire layout; swapping two would misread
        // every later field.
        uid = popLong();
        chats = popBytesArray();
        next = popInt();
        resCode = popInt();
        requestId = popLong();
    }

    @Override
    public final String toString() {
        return "PMsgChatListRes{" +
                "uid=" + uid +
                ", chats=" + Arrays.toString(chats) +
                ", next=" + next +
                ", rescode=" + resCode +
                ", requestId=" + requestId +
                '}';
    }
}
