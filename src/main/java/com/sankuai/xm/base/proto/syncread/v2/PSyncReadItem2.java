/*
 * Fields shared by v2 sync-read items; each subclass picks which fields it serializes and in what
 * order.
 */
package com.sankuai.xm.base.proto.syncread.v2;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PSyncReadItem2 extends ProtoPacketV2 {
    public long chatId;
    public byte type;
    public long stamp;
    public long peerUid;
    public long sts;
    public short peerAppId;
    public short channel;
    public String sid;
}
