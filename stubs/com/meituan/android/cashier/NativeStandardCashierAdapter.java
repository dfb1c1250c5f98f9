// Stands in for the native standard cashier kind (cashier.NativeStandardCashierAdapter); keeps the chosen pay type.
package com.meituan.android.cashier;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.common.CashierListener;
import com.meituan.android.cashier.common.ICashier;
import com.meituan.android.paybase.retrofit.IRequestCallback;

public class NativeStandardCashierAdapter implements ICashier {
    public String payType;
    /** Set when the order's pay time ran out. */
    public boolean orderTimeout;

    public void onTimerFinish() {
        orderTimeout = true;
    }

    @Override
    public String getCashierType() {
        return "native_standard_cashier";
    }

    @Override
    public <T extends FragmentActivity & CashierListener & IRequestCallback> ICashier.ConsumeResult consume(T activity, CashierParams params) {
        if (activity == null || !CashierParams.checkValid(params)) {
            return new ICashier.ConsumeResult("native_standard_001", "invalid params");
        }
        return new ICashier.ConsumeResult(true);
    }
}
