// Stand-in for the dynamic delivery SDK's storage sweep helpers: lists a folder's files and notes when a business was last cleared.
package com.meituan.met.mercury.load.utils;

import com.meituan.met.mercury.load.core.DDLoaderContext;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class StoreThresholdUtil {
    /** Every file under dir, at any depth (none for a missing dir). */
    public static Set<File> listFiles(File dir) {
        Set<File> files = new HashSet<>();
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File f : children) {
                if (f.isDirectory()) {
                    files.addAll(listFiles(f));
                } else {
                    files.add(f);
                }
            }
        }
        return files;
    }

    public static void markCleared(String business) {
        DDLoaderContext.getStorage().setLong("last_clear_time_" + business, System.currentTimeMillis());
    }
}
