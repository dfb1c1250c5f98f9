package com.meituan.android.common.fingerprint;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.fingerprint.utils.DeviceInfoUtils;
import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.android.common.fingerprint.utils.StringUtils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Supplies the kernel version cached in DeviceInfoUtils.kernelVersion.
 */
final class FingerprintManager$$Lambda$4 implements InfoGetter {
    public static final FingerprintManager$$Lambda$4 INSTANCE = new FingerprintManager$$Lambda$4();

    @Override
    public final Object get() {
        String kernelVersion;
        // From Android 8.0 on /proc/version is not read; only the cached value is returned
        if (Build.VERSION.SDK_INT >= 26) {
            kernelVersion = DeviceInfoUtils.kernelVersion;
        } else {
            // Below API 26, /proc/version is read only while the cache is empty or "unknown", and
            // only its first line is used.
            if (TextUtils.isEmpty(DeviceInfoUtils.kernelVersion) || TextUtils.equals("unknown", DeviceInfoUtils.kernelVersion)) {
                try {
                    BufferedReader reader = new BufferedReader(new FileReader("/proc/version"), 256);
                    String line;
                    try {
                        line = reader.readLine();
                    } finally {
                        // The reader is closed even if readLine throws; any failure is logged and
                        // keeps the old value.
                        reader.close();
                    }
                    DeviceInfoUtils.kernelVersion = DeviceInfoUtils.formatKernelVersion(line);
                } catch (Throwable th) {
                    StringUtils.logError(th);
                }
            }
            kernelVersion = DeviceInfoUtils.kernelVersion;
        }
        return kernelVersion;
    }

    public FingerprintManager$$Lambda$4() {}
}
