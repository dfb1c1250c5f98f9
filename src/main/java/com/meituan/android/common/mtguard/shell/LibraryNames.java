/*
 * Lists the file names of four native libraries, the last being a log library.
 */
package com.meituan.android.common.mtguard.shell;

public final class LibraryNames {

    public static final String[] libraryNames = new String[]{"libmtguard_1.so", "libmtguard_2.so", "libmtguard_3.so", "libmtguard_log.so"};

}
