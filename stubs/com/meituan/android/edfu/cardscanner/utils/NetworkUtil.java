// Stands in for the card scanner SDK's network helper: asks Android's connectivity state.
package com.meituan.android.edfu.cardscanner.utils;

import android.content.Context;

import com.sankuai.common.utils.NetWorkUtils;

public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return context != null && NetWorkUtils.isNetworkAvailable(context);
    }
}
