// Stands in for the hybrid pre-guide cashier kind (cashier.preguide.PreGuideCashier): takes orders of its
// product type; its page lives in the web container (billing stays unpaid).
package com.meituan.android.cashier.preguide;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.common.CashierListener;
import com.meituan.android.cashier.common.ICashier;
import com.meituan.android.paybase.retrofit.IRequestCallback;

public class PreGuideCashier implements ICashier {
    @Override
    public String getCashierType() {
        return "hybrid_pre_guide_cashier";
    }

    @Override
    public <T extends FragmentActivity & CashierListener & IRequestCallback> ICashier.ConsumeResult consume(T activity, CashierParams params) {
        if (activity == null || !CashierParams.checkValid(params)) {
            return new ICashier.ConsumeResult("pre_guide_001", "invalid params");
        }
        if (TextUtils.isEmpty(params.getProductType())) {
            return new ICashier.ConsumeResult("pre_guide_002", "product_type is empty");
        }
        return new ICashier.ConsumeResult(true);
    }
}
