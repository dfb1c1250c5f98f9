/*
 * Builds a new MtLocation on each call with provider "mark", latitude 0, longitude 0 and accuracy
 * 10, so no caller shares an instance.
 */
package com.sankuai.meituan.dev.customLocation;

import com.meituan.android.common.locate.MtLocation;

/**
 * 使用假的定位信息
 */

public class MasterLocatorProxy {
    public static MtLocation createMockLocation() {
        String provider = "mark";
        MtLocation location = new MtLocation(provider, 0);
        location.setLatitude(0);
        location.setLongitude(0);
        location.setAccuracy(10);
        return location;
    }
}
