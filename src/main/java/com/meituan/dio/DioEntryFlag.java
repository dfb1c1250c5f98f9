/*
 * Decodes bits 0 and 1 of an int flag; for example, 3 sets both fields and 2 sets only bit2Set.
 */
package com.meituan.dio;

public class DioEntryFlag {
    public final boolean bit1Set;
    public final boolean bit2Set;

    public DioEntryFlag(int flag) {
        bit1Set = (flag & 1) != 0;
        bit2Set = (flag & 2) != 0;
    }
}
