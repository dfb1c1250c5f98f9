package com.meituan.android.common.fingerprint;

import android.text.TextUtils;

import com.meituan.android.common.fingerprint.utils.CommonFingerItemCache;
import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.android.common.fingerprint.utils.StringUtils;

import java.io.RandomAccessFile;

/**
 * Supplies the top clock rate of the first CPU core, read from sysfs and cached in
 * CommonFingerItemCache.
 */
final class FingerprintManager$$Lambda$21 implements InfoGetter {
    public static final FingerprintManager$$Lambda$21 INSTANCE = new FingerprintManager$$Lambda$21();

    @Override
    public final Object get() {
        // Reads again only while the cache is empty or "unknown"; a failed read is logged and
        // keeps the old value.
        if (TextUtils.isEmpty(CommonFingerItemCache.fallbackValue) || TextUtils.equals("unknown", CommonFingerItemCache.fallbackValue)) {
            try {
                RandomAccessFile randomAccessFile = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r");
                CommonFingerItemCache.fallbackValue = randomAccessFile.readLine();
                randomAccessFile.close();
            } catch (Throwable th) {
                StringUtils.logError(th);
            }
        }
        return CommonFingerItemCache.fallbackValue;
    }

    public FingerprintManager$$Lambda$21() {}
}
