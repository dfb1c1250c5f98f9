/*
 * Holds the decoded fields of an addition message; subclasses fill them from different wire
 * layouts on top of ProtoPacketV2.
 */
package com.sankuai.xm.base.proto.addition;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PAdditionMsg extends ProtoPacketV2 {
    public byte msgType;
    public long msgId;
    public long cts;
    public short channel;
    public String content;
    public long[] uids;
    public int resCode;
    public boolean flag;
    public long sessionId;
}
