// Stands in for the IM SDK's packet marshaller: big-endian fields after a header, strings and arrays length-prefixed.
package com.sankuai.xm.base.proto.protobase;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public abstract class ProtoPacketBase<T extends IProtoHeader> {
    /** Longest string a packet carries, in UTF-8 bytes. */
    public static final int MAX_STRING_BYTES = 65535;

    public T header;
    public ByteBuffer buffer;
    /** The sending device's id, where a packet carries one. */
    public String deviceId;
    /** Free-form extra data of the packet. */
    public String extra;
    /** Extra data a signalling packet carries beside its payload. */
    public String packetExtra;
    /** The result code a response packet carries. */
    public int resCode;

    protected ProtoPacketBase(T header) {
        this.header = header;
    }

    public static boolean isStringTooLong(String value) {
        return value != null && value.getBytes(StandardCharsets.UTF_8).length > MAX_STRING_BYTES;
    }

    public T header() {
        return header;
    }

    private ByteBuffer room(int bytes) {
        if (buffer == null) {
            buffer = ByteBuffer.allocate(Math.max(256, bytes));
        } else if (buffer.remaining() < bytes) {
            ByteBuffer grown = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + bytes));
            buffer.flip();
            grown.put(buffer);
            buffer = grown;
        }
        return buffer;
    }

    public byte[] marshall() {
        int bodyLength = buffer == null ? 0 : buffer.position();
        ByteBuffer out = ByteBuffer.allocate(header.size() + bodyLength);
        header.write(out, bodyLength);
        if (bodyLength > 0) {
            out.put(buffer.array(), 0, bodyLength);
        }
        buffer = null;
        return out.array();
    }

    public void unmarshall(byte[] data) {
        buffer = ByteBuffer.wrap(data);
        header.read(buffer);
    }

    public void unmarshallFrom(ByteBuffer source) {
        buffer = source;
    }

    public void pushByte(byte value) {
        room(1).put(value);
    }

    public void pushBool(boolean value) {
        pushByte((byte) (value ? 1 : 0));
    }

    public void pushShort(short value) {
        room(2).putShort(value);
    }

    public void pushInt(int value) {
        room(4).putInt(value);
    }

    public void pushLong(long value) {
        room(8).putLong(value);
    }

    public void pushBytes(byte[] value) {
        int length = value == null ? 0 : value.length;
        pushInt(length);
        if (length > 0) {
            room(length).put(value);
        }
    }

    public void pushString(String value) {
        pushBytes(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    public void pushBytesArray(byte[][] values) {
        int length = values == null ? 0 : values.length;
        pushInt(length);
        for (int i = 0; i < length; i++) {
            pushBytes(values[i]);
        }
    }

    public void pushByteArrays(byte[][] values) {
        pushBytesArray(values);
    }

    public void pushLongArray(long[] values) {
        int length = values == null ? 0 : values.length;
        pushInt(length);
        for (int i = 0; i < length; i++) {
            pushLong(values[i]);
        }
    }

    public void putByte(byte value) {
        pushByte(value);
    }

    public void putShort(short value) {
        pushShort(value);
    }

    public void putInt(int value) {
        pushInt(value);
    }

    public void putLong(long value) {
        pushLong(value);
    }

    public void putBytes(byte[] value) {
        pushBytes(value);
    }

    public void putString(String value) {
        pushString(value);
    }

    public byte popByte() {
        return buffer.get();
    }

    public boolean popBool() {
        return buffer.get() != 0;
    }

    public short popShort() {
        return buffer.getShort();
    }

    public int popInt() {
        return buffer.getInt();
    }

    public long popLong() {
        return buffer.getLong();
    }

    public byte[] popBytes() {
        int length = buffer.getInt();
        byte[] value = new byte[Math.max(length, 0)];
        buffer.get(value);
        return value;
    }

    public String popString() {
        return new String(popBytes(), StandardCharsets.UTF_8);
    }

    public byte[][] popBytesArray() {
        int length = buffer.getInt();
        byte[][] values = new byte[Math.max(length, 0)][];
        for (int i = 0; i < values.length; i++) {
            values[i] = popBytes();
        }
        return values;
    }

    public byte[][] popByteArrays() {
        return popBytesArray();
    }

    public long[] popLongArray() {
        int length = buffer.getInt();
        long[] values = new long[Math.max(length, 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = buffer.getLong();
        }
        return values;
    }

    /** A length-prefixed map; the samples give the key and value types (Long, Integer, Short, Byte, Boolean, String). */
    public java.util.HashMap popMap(Object keySample, Object valueSample) {
        int length = buffer.getInt();
        java.util.HashMap<Object, Object> map = new java.util.HashMap<>();
        for (int i = 0; i < length; i++) {
            Object key = popTyped(keySample);
            map.put(key, popTyped(valueSample));
        }
        return map;
    }

    private Object popTyped(Object sample) {
        if (sample instanceof Long) return popLong();
        if (sample instanceof Integer) return popInt();
        if (sample instanceof Short) return popShort();
        if (sample instanceof Byte) return popByte();
        if (sample instanceof Boolean) return popBool();
        return popString();
    }

    public int readArrayLength() {
        return buffer.getInt();
    }

    public byte getByte() {
        return popByte();
    }

    public short getShort() {
        return popShort();
    }

    public int getInt() {
        return popInt();
    }

    public long getLong() {
        return popLong();
    }

    public byte[] getBytes() {
        return popBytes();
    }

    public String getString() {
        return popString();
    }

    public byte readByte() {
        return popByte();
    }

    public short readShort() {
        return popShort();
    }

    public int readInt() {
        return popInt();
    }

    public long readLong() {
        return popLong();
    }

    public byte[] readBytes() {
        return popBytes();
    }

    public String readString() {
        return popString();
    }
}
