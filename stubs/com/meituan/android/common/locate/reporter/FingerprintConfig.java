// Stands in for the legacy locate SDK's fingerprint settings (SDK class not in the first commit), read from the SDK's
// config preferences with the SDK's defaults.
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

/**
 * Reads each setting once, when getInstance is first called, from ReporterPrefs.getPreferences(),
 * and never reads them again. With null preferences every switch is off, maxSize is 0, beaconCount
 * is 10 and the refresh interval is 30.
 */
public final class FingerprintConfig {
    private static volatile FingerprintConfig instance;

    public final boolean gzipCacheEnabled;
    public final boolean limitSizeEnabled;
    public final long maxSize;
    public final boolean requireLocationReady;
    public final int beaconCount;
    public final boolean callbackEnabled;
    public final boolean enabled;
    public final long fingerprintWifiRefreshInterval;

    private FingerprintConfig(SharedPreferences sp) {
        gzipCacheEnabled = sp != null && sp.getBoolean("fingerprint_gzip_cache", false);
        limitSizeEnabled = sp != null && sp.getBoolean("fingerprint_limit_size", false);
        maxSize = sp == null ? 0L : sp.getLong("fingerprint_max_size", 0L);
        requireLocationReady = sp != null && sp.getBoolean("fingerprint_require_location_ready", false);
        beaconCount = sp == null ? 10 : sp.getInt("fingerprint_beacon_count", 10);
        callbackEnabled = sp != null && sp.getBoolean("fingerprint_callback_enabled", false);
        enabled = sp != null && sp.getBoolean("fingerprint_report_enabled", false);
        fingerprintWifiRefreshInterval = sp == null ? 30L : sp.getLong("fingerprint_wifi_refresh_interval", 30L);
    }

    public static FingerprintConfig getInstance() {
        if (instance == null) {
            synchronized (FingerprintConfig.class) {
                if (instance == null) {
                    instance = new FingerprintConfig(ReporterPrefs.getPreferences());
                }
            }
        }
        return instance;
    }
}
