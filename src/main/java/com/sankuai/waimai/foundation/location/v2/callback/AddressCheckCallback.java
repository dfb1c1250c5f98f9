/*
 * Callback interface whose single onFinish call reports an address check result; the address
 * passed in may be null.
 */
package com.sankuai.waimai.foundation.location.v2.callback;

import androidx.annotation.Nullable;

import com.sankuai.waimai.foundation.location.v2.WmAddress;

public interface AddressCheckCallback {

    void onFinish(@Nullable WmAddress address);
}
