// Stands in for the standard cashier's host activity (cashier.activity.MTCashierActivity): reads the launch
// parameters from the intent Uri and reports the outcome (result code, local result broadcast) when it ends.
// The pay server is not reached here, so nothing is paid unless the cashier flow reports a success.
package com.meituan.android.cashier.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.common.CashierListener;
import com.meituan.android.cashier.common.ICashier;
import com.meituan.android.cashier.launcher.CashierResult;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;

public class MTCashierActivity extends PayBaseActivity implements CashierListener, IRequestCallback {
    public static final int RESULT_PAY_SUCCESS = -1;
    public static final int RESULT_PAY_CANCEL = 0;
    public static final int RESULT_PAY_FAIL = 1;

    public String payResult;
    public String errorCode;
    public String errorMessage;
    public String payType;
    public String payExtra;
    public ICashier cashier;
    private CashierParams cashierParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cashierParams = new CashierParams(getIntent() != null ? getIntent().getData() : null);
    }

    /** The id of this cashier session (from its launch parameters). */
    public String getUniqueId() {
        return getCashierParams().getUniqueId();
    }

    public CashierParams getCashierParams() {
        if (cashierParams == null) {
            cashierParams = new CashierParams(getIntent() != null ? getIntent().getData() : null);
        }
        return cashierParams;
    }

    @Override
    public void onCashierPaySuccess(Promotion promotion) {
        payResult = "success";
        handlePayResult(RESULT_PAY_SUCCESS);
    }

    @Override
    public void onCashierCancel() {
        payResult = "cancel";
        handlePayResult(RESULT_PAY_CANCEL);
    }

    @Override
    public void onCashierPayFail(String message) {
        onPayFail(message);
    }

    public void onPayFail(String message) {
        payResult = "fail";
        errorMessage = message;
        handlePayResult(RESULT_PAY_FAIL);
    }

    /** Ends the cashier with the given result and tells the launcher's receiver about the order. */
    public void handlePayResult(int resultCode) {
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        data.putExtra("error_code", errorCode);
        data.putExtra("error_message", errorMessage);
        setResult(resultCode, data);
        CashierResult result = new CashierResult();
        result.orderNo = getCashierParams().getTradeNo();
        Intent broadcast = new Intent("com.meituan.android.cashier.ACTION_CASHIER_RESULT");
        broadcast.putExtra("cashier_result", GsonProvider.getGson().toJson(result));
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        finish();
    }

    @Override
    public void onRequestStart(int requestCode) {
        showProgress(true, ProcessType.CASHIER);
    }

    @Override
    public void onRequestSucc(int requestCode, Object response) {
    }

    @Override
    public void onRequestException(int requestCode, Exception exception) {
        onPayFail(exception != null ? exception.getMessage() : null);
    }

    @Override
    public void onRequestFinal(int requestCode) {
        hideProgress();
    }
}
