// Stands in for the pay SDK's store of the current pay step's data, kept per page.
package com.meituan.android.pay.process;

import android.app.Activity;

import com.meituan.android.pay.model.bean.BankInfo;

import java.util.Map;
import java.util.WeakHashMap;

public final class PayProcessUtils {
    private static final Map<Activity, BankInfo> BANK_INFOS = new WeakHashMap<>();

    private PayProcessUtils() {
    }

    public static synchronized void saveBankInfo(Activity activity, BankInfo bankInfo) {
        BANK_INFOS.put(activity, bankInfo);
    }

    public static synchronized BankInfo getBankInfo(Activity activity) {
        return BANK_INFOS.get(activity);
    }
}
