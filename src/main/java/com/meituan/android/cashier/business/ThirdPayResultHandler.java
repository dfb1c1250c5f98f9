/*
 * Receives third-party pay outcomes and supplies the selected pay type and interrupt dialog.
 */
package com.meituan.android.cashier.business;

public interface ThirdPayResultHandler {

    void onThirdPaySuccess();

    void onThirdPayNeedCancel();

    void onThirdPayFail(String failMessage);

    boolean onInterruptDialog();

    String currentPayType();

}
