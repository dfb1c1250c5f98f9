/*
 * Sends the uid and the session id as two longs, followed by the placeholder string marked below.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PLogout extends ProtoPacketV2 {
    public long uid = 0;

    public long sessionId;

    @Override
    public final byte[] marshall() {
        header.uri = 0x30074;
        pushLong(uid);
        pushLong(sessionId);
        pushString(null); // 空占位字段
        return super.marshall();
    }

}
