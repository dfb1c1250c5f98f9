/*
 * Accepts only product type "pay_defer_sign" and defers to the common hybrid check for it; any
 * other product type fails with "001" and a message that includes the actual type.
 */
package com.meituan.android.cashier.newrouter;

import com.meituan.android.payrouter.remake.router.data.CheckResult;

/**
 * 延迟签约收银RouterAdapter
 */
public class PayDeferSignHybridRouterCashier extends CommonHybridRouterAdapter {

    @Override
    public final CheckResult defaultCheckResult() {
        CheckResult checkResult = null;
        String productType = cashierParams.getProductType();
        if ("pay_defer_sign".equals(productType)) {
            checkResult = super.defaultCheckResult();
        } else {
            checkResult = CheckResult.fail("001", "productType is:" + productType);
        }
        return checkResult;
    }
}
