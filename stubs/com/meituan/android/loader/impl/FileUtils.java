// Stand-in for the dynamic loader's file helper: deletes a directory with everything in it.
package com.meituan.android.loader.impl;

import java.io.File;

public class FileUtils {
    /** True when the directory and all it held are gone. */
    public static boolean deleteDirectory(File directory) {
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return directory.delete() || !directory.exists();
    }
}
