/*
 * Accepts file names ending in "_horn_blob_" plus the given suffix, which covers both final and
 * temporary blob files for one hash.
 */
package com.meituan.android.common.horn2.storage;

import java.io.File;
import java.io.FilenameFilter;

class BlobFilenameFilter implements FilenameFilter {

    private final String suffix;

    BlobFilenameFilter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith("_horn_blob_" + suffix);
    }


}
