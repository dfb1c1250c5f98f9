/*
 * Assembles an int from four bytes starting at index i, least significant first: bytes {1,0,0,0}
 * give 1.
 */
package com.meituan.dio.utils;

public class ConversionUtil {


    /**
     * 字节反转=>int（小端序读取 4 个字节）
     */
    public static int readLittleEndianInt(byte[] bytes, int i) {
        return (bytes[i]&0xff)| (bytes[i + 1]&0xff) <<8 |
                (bytes[i + 2]&0xff)<<16 |(bytes[i + 3]&0xff) << 24;
    }

}
