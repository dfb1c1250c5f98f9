package com.meituan.android.cashier.newrouter;

import com.meituan.android.cashier.newrouter.remake.CashierRouterAdapter;
import com.meituan.android.paybase.utils.CatchException;
import com.meituan.android.paybase.utils.JsonString;

import java.util.Objects;

/**
 * Assign the adapter before run(). It and its cashierParams are dereferenced without any null
 * check.
 */
final class CommonHybridRouterAdapter$$Lambda$2 implements CatchException.ReturnedRunnable {
    public CommonHybridRouterAdapter adapter;

    @Override
    public final Object run() {
        CashierRouterAdapter routerAdapter = this.adapter;
        new JsonString();
        Objects.requireNonNull(routerAdapter.cashierParams.getCashierRouterInfo());
        throw null;
    }
}
