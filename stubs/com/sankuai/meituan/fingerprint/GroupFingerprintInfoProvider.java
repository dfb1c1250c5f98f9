// Stands in for the platform's fingerprint info provider: the app tells the fingerprint SDK little (no push, location, sensors).
package com.sankuai.meituan.fingerprint;

import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;
import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;

import java.util.Collections;
import java.util.List;

public class GroupFingerprintInfoProvider implements FingerprintInfoProvider {
    public String getPushToken() { return ""; }
    public LocationInfo getCachedLocation() { return null; }
    public List<AccelerometerInfo> getAccelerometerInfoList() { return Collections.emptyList(); }
    public String key() { return ""; }
    public String getUUID() { return ""; }
    public String getMagicNumber() { return ""; }
    public String getChannel() { return ""; }
    public String source() { return ""; }
    public String dpid() { return ""; }
    public String business() { return ""; }
    /**
     * Reads the device's own clock, so any skew from server time passes through unchanged.
     */
    public long serverCurrentTimeMillions() { return System.currentTimeMillis(); }
}
