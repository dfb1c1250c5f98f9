// Stands in for the standard cashier's cashier-kind contract (cashier.common.ICashier): a cashier kind
// says whether it takes an order (consume) and names itself.
package com.meituan.android.cashier.common;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.paybase.retrofit.IRequestCallback;

public interface ICashier {
    String getCashierType();

    <T extends FragmentActivity & CashierListener & IRequestCallback> ConsumeResult consume(T activity, CashierParams params);

    /** Whether the cashier kind takes the order; when not, a code and reason. */
    class ConsumeResult {
        public final boolean consumed;
        public final String code;
        public final String reason;

        public ConsumeResult(boolean consumed) {
            this.consumed = consumed;
            this.code = null;
            this.reason = null;
        }

        public ConsumeResult(String code, String reason) {
            this.consumed = false;
            this.code = code;
            this.reason = reason;
        }
    }
}
