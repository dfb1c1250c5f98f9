// Stands in for the cashier's host-activity hook: an activity hosting the cashier sets itself up for it.
package com.meituan.android.cashier.newrouter;

public interface CashierActivityHandler {
    void setActivityForCashier();
}
