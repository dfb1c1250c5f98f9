/*
 * Immutable holder for a header's version and length values.
 */
package com.meituan.dio;

public class DioFileHeader {
    public final int version;
    public final int length;

    public DioFileHeader(int version, int length) {
        this.version = version;
        this.length = length;
    }

}
