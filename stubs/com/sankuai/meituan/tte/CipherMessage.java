// Stand-in for the transport encryption SDK's message: version, cipher type, encrypted data key and payload in one byte array.
package com.sankuai.meituan.tte;

import java.nio.ByteBuffer;

public class CipherMessage {
    public byte version;
    public int cipherType;
    public byte[] edk = new byte[0];
    public byte[] payload = new byte[0];

    public CipherMessage() {
    }

    /** Reads the layout toBytes writes: version, type, edk length (2 bytes), edk, payload. */
    public CipherMessage(byte[] bytes) {
        ByteBuffer buf = ByteBuffer.wrap(bytes);
        version = buf.get();
        cipherType = buf.get() & 0xff;
        edk = new byte[buf.getShort() & 0xffff];
        buf.get(edk);
        payload = new byte[buf.remaining()];
        buf.get(payload);
    }

    public byte[] toBytes() {
        ByteBuffer buf = ByteBuffer.allocate(4 + edk.length + payload.length);
        buf.put(version).put((byte) cipherType).putShort((short) edk.length).put(edk).put(payload);
        return buf.array();
    }
}
