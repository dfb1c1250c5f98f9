/*
 * XORs a range of a byte array in place with a fixed one-byte key and returns the same array; a
 * second call on the same range restores the bytes.
 */
package com.meituan.dio.utils;

public class XorUtil {
    public XorUtil() {
    }

    public static byte[] xorBytes(byte[] data, int offset, int length) {
        if (data == null) {
            return null;
        } else if (length > 0 && offset < data.length) {
            if (offset < 0) {
                offset = 0;
            }

            if (offset + length > data.length) {
                length = data.length - offset;
            }

            byte key = -85;
            int blocks = length / 8;

            int index = offset;
            int block;
            // Handles eight bytes per iteration; the loop below then handles the remaining length
            // % 8 bytes.
            for(block = 0; block < blocks; index += 8) {
                data[index] = (byte)(data[index] ^ key);
                data[index + 1] = (byte)(data[index + 1] ^ key);
                data[index + 2] = (byte)(data[index + 2] ^ key);
                data[index + 3] = (byte)(data[index + 3] ^ key);
                data[index + 4] = (byte)(data[index + 4] ^ key);
                data[index + 5] = (byte)(data[index + 5] ^ key);
                data[index + 6] = (byte)(data[index + 6] ^ key);
                data[index + 7] = (byte)(data[index + 7] ^ key);
                ++block;
            }

            for(int end = offset + length; index < end; ++index) {
                data[index] = (byte)(data[index] ^ key);
            }

            return data;
        } else {
            return data;
        }
    }
}
