// Stand-in for DIO's extraction cache: plain copies of archive entries under one directory, one folder per archive.
package com.meituan.dio.easy;

import java.io.File;
import java.util.UUID;

public class DioFileCacheManager {
    private final File directory;

    public DioFileCacheManager(File directory) {
        this.directory = directory;
    }

    public static String newTempFileName() {
        return "tmp_" + UUID.randomUUID();
    }

    public File getTempDir(File archive) {
        File dir = new File(directory, Math.abs(archive.getAbsolutePath().hashCode()) + "_" + archive.getName());
        dir.mkdirs();
        return dir;
    }

    /** A copy is valid while it exists with the source's length and is not older than it. */
    public boolean isCacheValid(DioFile source, File cacheFile) {
        return cacheFile != null && cacheFile.exists() && cacheFile.length() == source.length()
                && cacheFile.lastModified() >= source.getBaseFile().lastModified();
    }
}
