package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.android.common.fingerprint.utils.StringUtils;

import java.io.File;

/**
 * Returns the modification time of /system/build.prop as a string, "" when the file is absent and
 * "unknown" when the check throws.
 */
final class FingerprintManager$$Lambda$44 implements InfoGetter {
    public static final FingerprintManager$$Lambda$44 INSTANCE = new FingerprintManager$$Lambda$44();

    @Override
    public final Object get() {
        String valueOf;
        try {
            File file = new File("/system/build.prop");
            valueOf = !file.exists() ? "" : String.valueOf(file.lastModified());
        } catch (Throwable th) {
            StringUtils.logError(th);
            valueOf = "unknown";
        }
        return valueOf;
    }

    public FingerprintManager$$Lambda$44() {}
}
