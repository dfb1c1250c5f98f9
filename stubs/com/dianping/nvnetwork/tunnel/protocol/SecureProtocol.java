// Stands in for the Shark tunnel's frame codec (the maker's wire format is not here): a frame is type, secure flag, zip, payload length, payload.
package com.dianping.nvnetwork.tunnel.protocol;

import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;

import java.nio.ByteBuffer;

public class SecureProtocol {
    /** Frame types. */
    public enum DataPacketType {
        PIKE_BINARY_UP(0x61);

        private final int type;

        DataPacketType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public ByteBuffer encode(SecureProtocolData data) {
        byte[] payload = data.isSecure && data.securePayload != null ? data.securePayload : data.source;
        int length = payload == null ? 0 : payload.length;
        ByteBuffer buffer = ByteBuffer.allocate(4 + 1 + 4 + 4 + length);
        buffer.putInt(data.flag).put((byte) (data.isSecure ? 1 : 0)).putInt(data.zip).putInt(length);
        if (payload != null) {
            buffer.put(payload);
        }
        buffer.flip();
        return buffer;
    }

    public ByteBuffer pack(SecureProtocolData data) {
        return encode(data);
    }
}
