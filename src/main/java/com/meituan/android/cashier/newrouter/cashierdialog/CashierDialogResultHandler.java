/*
 * Receives the cashier dialog's outcome, either success with a Result or cancel.
 */
package com.meituan.android.cashier.newrouter.cashierdialog;

public interface CashierDialogResultHandler {
    void onCashierDialogSuccess(CashierDialogHandler.Result data);

    void onCashierDialogCancel();
}
