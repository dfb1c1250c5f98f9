package com.meituan.android.cashier.newrouter;

import com.meituan.android.paybase.utils.CatchException;

import java.util.Objects;

/**
 * The adapter must be assigned before run(). It and its cashierParams are read without null
 * checks.
 */
final class CommonHybridRouterAdapter$$Lambda$1 implements CatchException.ReturnedRunnable {
    public CommonHybridRouterAdapter adapter;

    @Override
    public final Object run() {
        Objects.requireNonNull(this.adapter.cashierParams.getCashierRouterInfo());
        throw null;
    }
}
