/*
 * Reports third-party pay success through the handler's result handler once a screen capture write
 * finishes, whatever its outcome.
 */
package com.meituan.android.cashier.business;

import com.meituan.android.paybase.utils.CashierScreenSnapShotUtil;

final class ThirdPayCaptureCallback implements CashierScreenSnapShotUtil.CaptureWriteInterface {

    public ThirdPayHandler handler;

    @Override
    public final void onCaptureWriteResult(boolean b) {
        handler.resultHandler.onThirdPaySuccess();
    }
}
