// Stands in for the pay desk's check of the half-page hybrid desk (named by the page's request params).
package com.meituan.android.pay.desk.component.data;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.pay.common.payment.utils.PayRequestUtils;

public final class HalfPageHybridDeskDataUtils {
    private HalfPageHybridDeskDataUtils() {
    }

    public static boolean isHalfPageHybridDesk(Activity activity) {
        return activity != null && TextUtils.equals(PayRequestUtils.getRequestParam(activity, "scene_incoming_native_business"), "half-page-hybrid-cashier");
    }
}
