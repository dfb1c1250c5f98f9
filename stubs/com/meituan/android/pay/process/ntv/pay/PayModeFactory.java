// Stands in for the pay SDK's choice of pay mode for a desk (password, fingerprint, ...): paying needs the pay server, which is not here, so every mode ends the pay unpaid.
package com.meituan.android.pay.process.ntv.pay;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.desk.component.data.DeskData;

public final class PayModeFactory {
    public static final int CODE_NOT_AVAILABLE = -1;

    private PayModeFactory() {
    }

    public static IPayMode create(final FragmentActivity activity, final DeskData deskData) {
        return new IPayMode() {
            @Override
            public boolean isNeedVerify() {
                return false;
            }

            @Override
            public void startVerify() {
            }

            @Override
            public void startPay() {
                PayActivity.handlePayFail(activity, "pay server not available", CODE_NOT_AVAILABLE);
            }
        };
    }
}
