/*
 * Lets the inherited pre-guide consume flow run only when the request's product type matches this
 * cashier's type, and otherwise returns a rejection result.
 */
package com.meituan.android.cashier.preguide;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.common.CashierListener;
import com.meituan.android.cashier.common.ICashier;
import com.meituan.android.paybase.retrofit.IRequestCallback;

public class PayDeferSignCashier extends PreGuideCashier {
    @Override
    public final String getCashierType() {
        return "pay_defer_sign";
    }

    @Override
    public final <T extends FragmentActivity & CashierListener & IRequestCallback> ICashier.ConsumeResult consume(T activity, CashierParams params) {
        // The cashier type is never null, so a null product type fails this check and is rejected.
        if (TextUtils.equals(params.getProductType(), getCashierType())) {
            return super.consume(activity, params);
        }
        // A null product type yields the message "product_type is null".
        return new ICashier.ConsumeResult("pay_defer_sign_003", "product_type is " + params.getProductType());
    }
}
