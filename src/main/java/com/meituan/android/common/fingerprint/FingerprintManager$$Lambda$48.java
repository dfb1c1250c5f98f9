package com.meituan.android.common.fingerprint;

import android.os.Environment;
import android.os.StatFs;

import com.meituan.android.common.fingerprint.utils.InfoGetter;

import java.io.File;

/**
 * Supplies "<free bytes>@<total bytes>" for external storage, or "unknown" without a storage
 * directory.
 */
final class FingerprintManager$$Lambda$48 implements InfoGetter {
    public static final FingerprintManager$$Lambda$48 INSTANCE = new FingerprintManager$$Lambda$48();

    @Override
    public final Object get() {
        String str;
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        if (externalStorageDirectory == null) {
            str = "unknown";
        } else {
            // Counts are widened to long before multiplying; with 4096-byte blocks, 1000 free of
            // 2000 gives "4096000@8192000".
            StatFs statFs = new StatFs(externalStorageDirectory.getPath());
            // "<available bytes>@<total bytes>"
            str = ((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize()) + "@" + (((long) statFs.getBlockCount()) * ((long) statFs.getBlockSize()));
        }
        return str;
    }

    public FingerprintManager$$Lambda$48() {}
}
