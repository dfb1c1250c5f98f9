/*
 * Defines only marshall, which writes a single int code under its own header uri.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PTransDownAck extends ProtoPacketV2 {
    public int code = 0;

    @Override
    public final byte[] marshall() {
        header.uri = 0x7530001D;
        pushInt(code);
        return super.marshall();
    }

}
