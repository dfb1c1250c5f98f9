// Stands in for the host's fingerprint info provider: no push token, location or sensor samples here; the
// server clock is the local one.
package com.sankuai.meituan.fingerprint;

import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;
import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;

import java.util.ArrayList;
import java.util.List;

public class GroupFingerprintInfoProvider implements FingerprintInfoProvider {
    @Override
    public String getPushToken() {
        return null;
    }

    @Override
    public LocationInfo getCachedLocation() {
        return null;
    }

    @Override
    public List<AccelerometerInfo> getAccelerometerInfoList() {
        return new ArrayList<>();
    }

    @Override
    public String key() {
        return "";
    }

    @Override
    public String getUUID() {
        return "";
    }

    @Override
    public String getMagicNumber() {
        return "";
    }

    @Override
    public String getChannel() {
        return "";
    }

    @Override
    public String source() {
        return "";
    }

    @Override
    public String dpid() {
        return "";
    }

    @Override
    public String business() {
        return "";
    }

    @Override
    public long serverCurrentTimeMillions() {
        return System.currentTimeMillis();
    }
}
