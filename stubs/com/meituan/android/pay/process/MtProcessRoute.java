// Stands in for the pay SDK's router of the next pay step from a pay-server answer (no pay server here: nothing to route).
package com.meituan.android.pay.process;

import android.app.Activity;

import com.meituan.android.pay.model.bean.BankInfo;

public final class MtProcessRoute {
    private MtProcessRoute() {
    }

    public static void route(Activity activity, BankInfo bankInfo) {
    }
}
