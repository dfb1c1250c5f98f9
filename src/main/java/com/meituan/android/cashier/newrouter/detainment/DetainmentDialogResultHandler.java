/*
 * Callbacks through which a detainment dialog reports the user's choice: keep MT pay, keep
 * third-party pay, or leave.
 */
package com.meituan.android.cashier.newrouter.detainment;

import com.meituan.android.cashier.model.bean.SubmitData;

public interface DetainmentDialogResultHandler {
    /**
     * 选择继续使用美团支付
     */
    void onSelectedMTPay(SubmitData data);

    /**
     * 选择继续使用三方支付
     */
    void onSelectedThirdPay(SubmitData data);

    /**
     * 选择离开收银台的时候
     */
    void onDetainmentDialogCanceled();

}
