// Stands in for the CIPStorage SDK's memory-mapped store helpers: the error-monitoring switch and
// a file's size and times.
package com.meituan.android.cipstorage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;

final class MMKV {
    static volatile boolean errorMonitoring;

    private MMKV() {
    }

    static void n(boolean enable) {
        errorMonitoring = enable;
    }

    /** Size and access, modify and create times (ms) of file; null when it cannot be read. */
    static CIPSFileInfo z(File file) {
        try {
            BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
            return new CIPSFileInfo(attributes.size(), attributes.lastAccessTime().toMillis(),
                    attributes.lastModifiedTime().toMillis(), attributes.creationTime().toMillis());
        } catch (Exception e) {
            return null;
        }
    }
}
