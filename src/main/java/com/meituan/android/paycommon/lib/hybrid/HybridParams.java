/*
 * Static pass-throughs that read channel, uuid, user token and environment from the provider that
 * PayBaseConfig returns on each call.
 */
package com.meituan.android.paycommon.lib.hybrid;

import com.meituan.android.paybase.config.PayBaseConfig;

public class HybridParams {

    public static String getChannel() {
        return PayBaseConfig.getProvider().getChannel();
    }

    public static String getUuid() {
        return PayBaseConfig.getProvider().getUuid();
    }

    public static String getUserToken() {
        return PayBaseConfig.getProvider().getUserToken();
    }

    public static String getEnvironment() {
        return PayBaseConfig.getProvider().getEnvironment();
    }

}
