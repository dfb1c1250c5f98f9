// Stands in for the Recce host's binary writer: writes the values BinReader reads (little-endian).
package com.meituan.android.recce.host.binary;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class BinWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private void put(ByteBuffer b) {
        out.write(b.array(), 0, b.position());
    }

    public BinWriter putByte(byte value) {
        out.write(value);
        return this;
    }

    public BinWriter putBool(boolean value) {
        out.write(value ? 1 : 0);
        return this;
    }

    public BinWriter putInt(int value) {
        put(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value));
        return this;
    }

    public BinWriter putFloat(float value) {
        put(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value));
        return this;
    }

    public BinWriter putString(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        putInt(bytes.length);
        out.write(bytes, 0, bytes.length);
        return this;
    }

    public byte[] asBytes() {
        return out.toByteArray();
    }
}
