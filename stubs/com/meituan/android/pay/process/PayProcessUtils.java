// Stands in for the pay SDK's store of the current pay step's data (nothing here reads it back, so nothing is kept).
package com.meituan.android.pay.process;

import android.app.Activity;

import com.meituan.android.pay.model.bean.BankInfo;

public final class PayProcessUtils {
    private PayProcessUtils() {
    }

    public static void saveBankInfo(Activity activity, BankInfo bankInfo) {
    }
}
