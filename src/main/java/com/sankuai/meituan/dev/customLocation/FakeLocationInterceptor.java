/*
 * Location interceptor that ignores the incoming location and returns a new mock location at
 * latitude and longitude 0 on every call.
 */
package com.sankuai.meituan.dev.customLocation;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.LocationConfig;

/**
 * 使用假的定位信息
 */

final class FakeLocationInterceptor implements LocationConfig.ILocationInterceptor {
    public FakeLocationInterceptor() {}

    @Override
    public final MtLocation intercept(MtLocation location) {
        return MasterLocatorProxy.createMockLocation();
    }
}
