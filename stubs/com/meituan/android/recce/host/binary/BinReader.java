// Stands in for the Recce host's binary reader: reads the values BinWriter writes (little-endian).
package com.meituan.android.recce.host.binary;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class BinReader {
    private final ByteBuffer buffer;

    public BinReader(byte[] data) {
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    public byte getByte() {
        return buffer.get();
    }

    public boolean getBool() {
        return buffer.get() != 0;
    }

    public int getInt() {
        return buffer.getInt();
    }

    public float getFloat() {
        return buffer.getFloat();
    }

    public double getDouble() {
        return buffer.getDouble();
    }

    public int getIntSignedLeb128() {
        int result = 0;
        int shift = 0;
        int b;
        do {
            b = buffer.get() & 0xff;
            result |= (b & 0x7f) << shift;
            shift += 7;
        } while ((b & 0x80) != 0 && shift < 35);
        if (shift < 32 && (b & 0x40) != 0) {
            result |= -1 << shift;
        }
        return result;
    }

    public String getString() {
        int length = getInt();
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public double[] getVecDouble() {
        int count = getInt();
        double[] values = new double[count];
        for (int i = 0; i < count; i++) {
            values[i] = buffer.getDouble();
        }
        return values;
    }

    public boolean hasRemaining() {
        return buffer.hasRemaining();
    }
}
