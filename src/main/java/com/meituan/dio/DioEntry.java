/*
 * Describes one entry by path, offset, size and flag, storing the path with '/' separators so
 * entries compare the same on any platform. nativePath converts back to the local separator, and
 * equals and hashCode use path, offset and size but not the flag.
 */
package com.meituan.dio;

import java.io.File;
import java.util.Objects;

public class DioEntry{

    /** True if the platform uses a non-'/' separator. */
    public static final boolean usesBackslashSeparator =
            (File.separatorChar != '/');

    /**
     * Never null and always '/'-separated; on Windows, for example, "a\b.txt" is stored as
     * "a/b.txt".
     */
    public final String path;

    public final int offset;

    public final int size;

    public final DioEntryFlag flag;

    /**
     * A negative offset or size is clamped to 0 rather than rejected, and a null path throws
     * NullPointerException.
     */
    public DioEntry(String path, int offset, int size, DioEntryFlag flag) {
        Objects.requireNonNull(path);
        if (offset < 0) {
            offset = 0;
        }
        if (size < 0) {
            size = 0;
        }
        if (usesBackslashSeparator) {
            path = path.replace(File.separatorChar, '/');
        }
        this.path = path;
        this.offset = offset;
        this.size = size;
        this.flag = flag;
    }

    /**
     * Returns a string representation of this file's path in the
     * platform's native format.
     */
    public final String nativePath() {
        if (usesBackslashSeparator) {
            return path.replace('/', File.separatorChar);
        }
        return path;
    }

    @Override public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof DioEntry) {
            DioEntry dioEntry = (DioEntry) o;
            // Offset and size are checked first, so entries that differ in either are rejected
            // without comparing paths.
            if (this.offset == dioEntry.offset && size == dioEntry.size) {
                String path = this.path;
                String otherPath = dioEntry.path;
                return path == otherPath
                        || (path != null && otherPath != null
                        && path.length() == otherPath.length() && path.equals(otherPath));
            }
            return false;
        }
        return false;
    }

    @Override public final int hashCode() {
        return path.hashCode() + offset + size;
    }

}
