// Stands in for the pay SDK's payment listener: told before a channel starts and of its result (1 paid, 0 failed, -1 cancelled).
package com.meituan.android.paybase.moduleinterface.payment;

public interface PayActionListener {
    void onPayPreExecute(String payType);

    void onGotPayResult(String payType, int state, PayFailInfo payFailInfo);
}
