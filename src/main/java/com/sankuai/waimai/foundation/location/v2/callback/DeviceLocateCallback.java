/*
 * Single-method callback; onFinish may be handed a null WMLocation, so implementations must check
 * it.
 */
package com.sankuai.waimai.foundation.location.v2.callback;

import androidx.annotation.Nullable;

import com.sankuai.waimai.foundation.location.v2.WMLocation;

// 端上定位结果回调
public interface DeviceLocateCallback {
    void onFinish(@Nullable WMLocation location);
}
