// Stands in for the IM SDK's packet header contract (the header that leads every marshalled packet).
package com.sankuai.xm.base.proto.protobase;

import java.nio.ByteBuffer;

public interface IProtoHeader {
    int size();

    void write(ByteBuffer buffer, int bodyLength);

    void read(ByteBuffer buffer);
}
