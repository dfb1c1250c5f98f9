// Stand-in for the fingerprint SDK's host interface: what the app tells the SDK about itself.
package com.meituan.android.common.fingerprint.provider;

import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;

import java.util.List;

public interface FingerprintInfoProvider {
    String getPushToken();

    LocationInfo getCachedLocation();

    List<AccelerometerInfo> getAccelerometerInfoList();

    String key();

    String getUUID();

    String getMagicNumber();

    String getChannel();

    String source();

    String dpid();

    String business();

    long serverCurrentTimeMillions();
}
