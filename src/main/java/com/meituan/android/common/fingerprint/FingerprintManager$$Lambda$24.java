package com.meituan.android.common.fingerprint;

import android.text.TextUtils;

import com.meituan.android.common.fingerprint.utils.DeviceInfoUtils;
import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.android.common.fingerprint.utils.StringUtils;

/**
 * Supplies the radio baseband version, cached in DeviceInfoUtils.baseBandVersion.
 */
final class FingerprintManager$$Lambda$24 implements InfoGetter {
    public static final FingerprintManager$$Lambda$24 INSTANCE = new FingerprintManager$$Lambda$24();

    @Override
    public final Object get() {
        // Queried again only while the cached value is empty or "unknown".
        if (TextUtils.isEmpty(DeviceInfoUtils.baseBandVersion) || TextUtils.equals("unknown", DeviceInfoUtils.baseBandVersion)) {
            try {
                // SystemProperties is a hidden platform class, so it is reached by reflection;
                // "unknown" is returned when the property is unset.
                Class cls = Class.forName("android.os.SystemProperties");
                DeviceInfoUtils.baseBandVersion = (String) cls.getDeclaredMethod("get", String.class, String.class)
                        .invoke(cls, "gsm.version.baseband", "unknown");
            } catch (Throwable th) {
                StringUtils.logError(th);
            }
        }
        return DeviceInfoUtils.baseBandVersion;
    }

    public FingerprintManager$$Lambda$24() {}
}
