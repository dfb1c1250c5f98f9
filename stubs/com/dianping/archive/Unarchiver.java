// Stands in for the DPObject archive's reader. Format: 'O' u16 class hash, members ('M' u16 hash value)*, 'Z'.
// Values: 'I' int32, 'L' int64, 'D' double, 'S' u16 length + UTF-8, 'T'/'F' boolean, 'N' null,
// 'A' u16 count + values, 'O' nested object. Big-endian.
package com.dianping.archive;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class Unarchiver {
    public final ByteBuffer buffer;

    public Unarchiver(byte[] data, int offset, int length) {
        this.buffer = ByteBuffer.wrap(data, offset, length);
    }

    public Unarchiver(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /** Starts an object: reads 'O' and its class hash; returns the class hash. */
    public int beginObject() throws ArchiveException {
        byte b = buffer.get();
        if (b != 'O' && b != 'Q') {
            throw new ArchiveException("not an object: " + (char) b);
        }
        return buffer.getShort() & 0xffff;
    }

    /** Hash of the next member (positive), or 0 at the end of the object (the end mark is consumed). */
    public int nextMemberHash() throws ArchiveException {
        if (!buffer.hasRemaining()) {
            return 0;
        }
        byte b = buffer.get();
        if (b == 'Z') {
            return 0;
        }
        if (b != 'M') {
            throw new ArchiveException("bad member mark: " + (char) b);
        }
        int h = buffer.getShort() & 0xffff;
        return h == 0 ? 0xffff : h;
    }

    public int readInt() throws ArchiveException {
        byte b = buffer.get();
        if (b == 'I') return buffer.getInt();
        if (b == 'N') return 0;
        throw new ArchiveException("unable to read int: " + this);
    }

    public long readLong() throws ArchiveException {
        byte b = buffer.get();
        if (b == 'L') return buffer.getLong();
        if (b == 'I') return buffer.getInt();
        if (b == 'N') return 0;
        throw new ArchiveException("unable to read long: " + this);
    }

    public double readDouble() throws ArchiveException {
        byte b = buffer.get();
        if (b == 'D') return buffer.getDouble();
        if (b == 'I') return buffer.getInt();
        if (b == 'N') return 0;
        throw new ArchiveException("unable to read double: " + this);
    }

    public boolean readBoolean() throws ArchiveException {
        byte b = buffer.get();
        if (b == 'T') return true;
        if (b == 'F' || b == 'N') return false;
        throw new ArchiveException("unable to read boolean: " + this);
    }

    public String readString() throws ArchiveException {
        byte b = buffer.get();
        if (b == 'N') return null;
        if (b != 'S') throw new ArchiveException("unable to read string: " + this);
        int len = buffer.getShort() & 0xffff;
        byte[] bytes = new byte[len];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Reads any value: Integer, Long, Double, String, Boolean, null, Object[] or DPObject. */
    public Object readAny() throws ArchiveException {
        int start = buffer.position();
        byte b = buffer.get(start);
        switch (b) {
            case 'I': buffer.get(); return buffer.getInt();
            case 'L': buffer.get(); return buffer.getLong();
            case 'D': buffer.get(); return buffer.getDouble();
            case 'S': return readString();
            case 'T': case 'F': return readBoolean();
            case 'N': buffer.get(); return null;
            case 'A': {
                buffer.get();
                int n = buffer.getShort() & 0xffff;
                Object[] items = new Object[n];
                for (int i = 0; i < n; i++) items[i] = readAny();
                return items;
            }
            case 'O': case 'Q': {
                skipAny();
                return new DPObject(buffer.array(), buffer.arrayOffset() + start, buffer.position() - start);
            }
            default:
                throw new ArchiveException("unknown type " + (char) b + " at " + start);
        }
    }

    public void skipAny() throws ArchiveException {
        byte b = buffer.get(buffer.position());
        if (b == 'O' || b == 'Q') {
            beginObject();
            while (nextMemberHash() > 0) skipAny();
        } else {
            readAny();
        }
    }

    @Override
    public String toString() {
        return "Unarchiver@" + buffer.position() + "/" + buffer.limit();
    }
}
