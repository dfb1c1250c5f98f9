// Stands in for the pay SDK's request parameters of a pay page: read from the page's intent extras.
package com.meituan.android.pay.common.payment.utils;

import android.app.Activity;

public final class PayRequestUtils {
    private PayRequestUtils() {
    }

    public static String getParam(Activity activity, String key) {
        if (activity == null || activity.getIntent() == null) {
            return null;
        }
        return activity.getIntent().getStringExtra(key);
    }
}
