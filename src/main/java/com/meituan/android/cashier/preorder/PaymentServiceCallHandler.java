/*
 * Carries one bus call (method name, args and callback) and delivers it in one of two ways. It can
 * run the call as an async kernel method on the service's component, or it can receive a cashier
 * result when used as a launch callback.
 */
package com.meituan.android.cashier.preorder;

import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.android.cashier.launcher.CashierResult;
import com.meituan.android.cashier.launcher.CashierResultCallback;
import com.meituan.android.neohybrid.protocol.callback.NeoExecuteCallback;
import com.meituan.android.neohybrid.protocol.callback.NeoExecuteResult;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.sakbus.service.BusCallContext;
import com.meituan.android.sakbus.service.CallBack;

public class PaymentServiceCallHandler implements CashierResultCallback {

    public final PaymentService service;
    public BusCallContext callContext;
    public String methodName;
    public Object[] args;
    public CallBack callback;

    public PaymentServiceCallHandler(PaymentService service) {
        this.service = service;
    }

    public static PaymentServiceCallHandler create(PaymentService service, BusCallContext callContext, String methodName, Object[] args, CallBack callback) {
        PaymentServiceCallHandler handler = new PaymentServiceCallHandler(service);
        handler.callContext = callContext;
        handler.methodName = methodName;
        handler.args = args;
        handler.callback = callback;
        return handler;
    }

    /**
     * Maps the kernel result to the bus callback: a null result fails with "404", code 200
     * succeeds with result.data, and any other code fails with that code and the kernel message.
     * Nothing happens and no callback fires if there is no callback or no bound component yet.
     */
    public PaymentServiceCallHandler callComponent() {
        final CallBack callBack = this.callback;
        Log.i("PaymentService", "callComponent methodName=" + methodName);
        if (callBack != null && service.neoComponent != null) {
            service.neoComponent.getContainerContext().getContainerKernel().executeRustAsync(methodName, args, new NeoExecuteCallback() {
                @Override
                public void callback(NeoExecuteResult result) {
                    if (result == null) {
                        callBack.onFail("service", "404", "recce result is null");
                    } else {
                        int code = result.code;
                        if (code == 200) {
                            callBack.onSuccess(result.data);
                        } else {
                            callBack.onFail("service", String.valueOf(code), result.message);
                        }
                    }
                }
            });
        }
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + ":<" + methodName + ">";
    }

    @Override
    public boolean handleCashierResult(CashierResult cashierResult) {
        if (cashierResult != null) {
            callback.onSuccess(GsonProvider.getGson().toJson(cashierResult));
            return true;
        }
        return false;
    }
}
