// Stands in for the standard cashier's outcome listener (cashier.common.CashierListener), implemented by the cashier activity.
package com.meituan.android.cashier.common;

import com.meituan.android.paycommon.lib.coupon.model.Promotion;

public interface CashierListener {
    void onCashierPaySuccess(Promotion promotion);

    void onCashierCancel();

    void onCashierPayFail(String message);
}
