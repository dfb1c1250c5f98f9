// Stands in for the IM SDK's packet header: length, uri, appId and cmd ahead of the body.
package com.sankuai.xm.base.proto.protobase;

import java.nio.ByteBuffer;

public class ProtoHeaderV1 implements IProtoHeader {
    public int length;
    public int uri;
    public short appId;
    public int cmd;

    @Override
    public int size() {
        return 14;
    }

    @Override
    public void write(ByteBuffer buffer, int bodyLength) {
        length = size() + bodyLength;
        buffer.putInt(length).putInt(uri).putShort(appId).putInt(cmd);
    }

    @Override
    public void read(ByteBuffer buffer) {
        length = buffer.getInt();
        uri = buffer.getInt();
        appId = buffer.getShort();
        cmd = buffer.getInt();
    }
}
