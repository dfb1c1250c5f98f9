// Stands in for the hybrid cashier's Neo fragment (pay page in the web container; billing stays unpaid).
package com.meituan.android.hybridcashier.cashier;

import com.meituan.android.neohybrid.container.NeoBaseFragment;

public class HybridCashierFragment extends NeoBaseFragment {
    /** The business source reports name. */
    public String reportSource = "hybrid_cashier";
    private final HybridCashierSetting cashierParams = new HybridCashierSetting();

    public HybridCashierSetting getCashierParams() {
        return cashierParams;
    }
}
