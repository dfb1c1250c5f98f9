/*
 * Horn listener for the tunnel switch config: each changed, non-empty payload is printed to stdout
 * and then parsed into TunnelConfig.tunnelSwitchConfig.
 */
package com.sankuai.meituan.kernel.net.tunnel;

import android.text.TextUtils;

import com.meituan.android.common.horn.HornCallback;

class TunnelSwitchConfigCallback implements HornCallback {

    @Override
    public void onChanged(boolean isChanged, String result) {
        System.out.println("TunnelConfig, result: " + result);
        if (isChanged && !TextUtils.isEmpty(result)) {
            TunnelConfig.parseSwitchConfig(result);
        }
    }
}
