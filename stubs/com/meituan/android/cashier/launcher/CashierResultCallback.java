// Stands in for the cashier launcher's result callback; true when the result was taken.
package com.meituan.android.cashier.launcher;

public interface CashierResultCallback {
    boolean handleCashierResult(CashierResult result);
}
