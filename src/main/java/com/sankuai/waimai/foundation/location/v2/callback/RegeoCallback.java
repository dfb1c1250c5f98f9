/*
 * Single-method callback whose onFinish may receive a null WmAddress, which implementations must
 * handle.
 */
package com.sankuai.waimai.foundation.location.v2.callback;

import androidx.annotation.Nullable;

import com.sankuai.waimai.foundation.location.v2.WmAddress;

// 逆地址结果回调
public interface RegeoCallback {
    void onFinish(@Nullable WmAddress address);
}
