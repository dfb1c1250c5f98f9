/*
 * Holds acknowledgement fields shared by subclasses, which choose which to write and in what
 * order.
 */
package com.sankuai.xm.base.proto.ack;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PBaseAck extends ProtoPacket {
    public long seqId;
    public long fromUid;
    public byte ackType;
    public byte version = 1;
    public long timestamp;
    public long[] msgIds;
}
