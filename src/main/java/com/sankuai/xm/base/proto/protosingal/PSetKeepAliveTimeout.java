/*
 * Carries the timeout as a single signed short, which caps it at 32767. marshall and unmarshall
 * share this one-field layout, and toString prints the value.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PSetKeepAliveTimeout extends ProtoPacketV2 {
    public short timeoutSec;

    @Override
    public final byte[] marshall() {
        header.uri = 0x30080;
        pushShort(timeoutSec);
        return super.marshall();
    }

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);
        timeoutSec = readShort();
    }

    @Override
    public final String toString() {
        return  "PSetKeepAliveTimeout={" +
                " timeoutSec=" + timeoutSec +
                '}';
    }
}
