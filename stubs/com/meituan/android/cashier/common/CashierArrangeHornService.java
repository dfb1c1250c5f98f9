// Stands in for the cashier arrangement remote config (cashier.common.CashierArrangeHornService): keeps the
// application context; no arrangement config is delivered here.
package com.meituan.android.cashier.common;

import android.content.Context;

public final class CashierArrangeHornService {
    private static final CashierArrangeHornService INSTANCE = new CashierArrangeHornService();
    public Context context;

    public static CashierArrangeHornService getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
