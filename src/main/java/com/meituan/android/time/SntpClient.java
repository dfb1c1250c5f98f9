/*
 * Holds the listener and result fields for an SNTP exchange and decodes fields from a received
 * packet buffer. readTimestamp reads two unsigned words through readUnsignedInt, whole seconds and
 * then a binary fraction, and combines them into Unix milliseconds.
 */
package com.meituan.android.time;

public class SntpClient {
    public long ntpTime;
    public long ntpTimeReference;
    public SntpClock.InfoListener infoListener;

    public SntpClient(SntpClock.InfoListener infoListener) {
        this.infoListener = infoListener;
    }

    // Reads a big-endian unsigned 32-bit value.
    public final long readUnsignedInt(byte[] buffer, int offset) {
        byte byte0 = buffer[offset];
        byte byte1 = buffer[offset + 1];
        byte byte2 = buffer[offset + 2];
        byte byte3 = buffer[offset + 3];
        int value0 = byte0;
        // A negative Java byte is rebuilt as its unsigned value, 128 plus the low seven bits, so
        // 0xF0 (-16) becomes 128 + 112 = 240.
        if ((byte0 & 128) == 128) {
            value0 = 128 + (byte0 & Byte.MAX_VALUE);
        }
        int value1 = byte1;
        if ((byte1 & 128) == 128) {
            value1 = 128 + (byte1 & Byte.MAX_VALUE);
        }
        int value2 = byte2;
        if ((byte2 & 128) == 128) {
            value2 = 128 + (byte2 & Byte.MAX_VALUE);
        }
        int value3 = byte3;
        if ((byte3 & 128) == 128) {
            value3 = 128 + (byte3 & Byte.MAX_VALUE);
        }
        // The long casts keep a top byte of 128 or more from turning the shifted result negative.
        return ((long) value0 << 24) + ((long) value1 << 16) + ((long) value2 << 8) + value3;
    }

    // Converts an NTP timestamp (seconds since 1900 plus a 32-bit fraction) to milliseconds since 1970.
    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUnsignedInt(buffer, offset);
        // The fraction is scaled by 1000/2^32, so 0x80000000 adds 500 ms; the seconds are shifted
        // by the 1900-to-1970 offset before being scaled to milliseconds.
        return ((readUnsignedInt(buffer, offset + 4) * 1000L) / 4294967296L) + ((seconds - 2208988800L) * 1000L);
    }
}
