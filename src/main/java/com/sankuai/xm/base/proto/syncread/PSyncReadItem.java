/*
 * Fields shared by v1 sync-read items; each subclass decides which fields go on the wire and in
 * what order.
 */
package com.sankuai.xm.base.proto.syncread;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PSyncReadItem extends ProtoPacket {
    public long chatId;
    public long peerUid;
    public long stamp;
    public byte type;
    public short peerAppId;
    public long sts;
    public short channel;
}
