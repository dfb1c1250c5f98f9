/*
 * Location interceptor that discards the incoming location and returns a fresh mock location from
 * MasterLocatorProxy on every call.
 */
package com.sankuai.meituan.dev.customLocation;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.LocationConfig;

/**
 * 使用假的定位信息
 */

final class MockLocationInterceptor implements LocationConfig.ILocationInterceptor {
    public MockLocationInterceptor() {}

    @Override
    public final MtLocation intercept(MtLocation location) {
        return MasterLocatorProxy.createMockLocation();
    }
}
