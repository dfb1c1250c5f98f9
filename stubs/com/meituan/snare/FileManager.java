// Stand-in for the crash capture's file manager: names, lists and deletes crash files in one folder.
package com.meituan.snare;

import java.io.File;
import java.util.UUID;

public class FileManager {
    public static FileManager instance = new FileManager(new File(System.getProperty("java.io.tmpdir"), "snare"));
    public final File dir;
    public final String baseName;
    public final String crashInfoPathFormat;
    public final String tombstonePathFormat;
    private final String guid = UUID.randomUUID().toString();

    public FileManager(File dir) {
        this.dir = dir;
        dir.mkdirs();
        baseName = new File(dir, "snare_" + System.currentTimeMillis()).getAbsolutePath();
        crashInfoPathFormat = baseName + "_%s.info";
        tombstonePathFormat = baseName + "_%s.tombstone";
    }

    public String buildPath(String base, String suffix) {
        return base + suffix;
    }

    public File[] listFilesWithSuffix(String suffix) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(suffix));
        return files == null ? new File[0] : files;
    }

    /** Two crash files belong together when they share the base name "snare_<time>". */
    public boolean isRelated(String a, String b) {
        return a != null && b != null && stem(a).equals(stem(b));
    }

    private static String stem(String path) {
        String name = new File(path).getName();
        String[] parts = name.split("[_.]");
        return parts.length < 2 ? name : parts[0] + "_" + parts[1];
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public String getCrashGuid(String type) {
        return guid + "-" + type;
    }
}
