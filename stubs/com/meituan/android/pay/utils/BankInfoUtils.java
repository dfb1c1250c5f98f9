// Stands in for the pay SDK's readers of the pay server's bank-info answer: its desk data and detainment dialog.
package com.meituan.android.pay.utils;

import android.app.Activity;

import com.meituan.android.pay.common.payment.data.IDiscount;
import com.meituan.android.pay.desk.component.bean.standardcomponent.CashDesk;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.paycommon.lib.DetainmentDialogInfo;

public final class BankInfoUtils {
    private BankInfoUtils() {
    }

    public static IDiscount getDiscount(BankInfo bankInfo) {
        return bankInfo == null ? null : bankInfo.getCashDesk();
    }

    public static DetainmentDialogInfo getDetainmentDialogInfo(Activity activity, IDiscount discount) {
        return discount instanceof CashDesk ? ((CashDesk) discount).getDetainmentDialogInfo() : null;
    }
}
