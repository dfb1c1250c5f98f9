/*
 * Forwards the status from an HwOpenPayTask check to the controller's handler as what 4004
 * (0x0FA4), boxed in obj. The data Bundle is not passed on, and nothing is sent without a handler.
 */
package com.unionpay.sepay;

import android.os.Bundle;
import android.os.Message;

import com.huawei.nfc.sdk.service.HwOpenPayTask;

final class SeResultForwarder implements HwOpenPayTask.IHwResultCallBack {
    public final SePayController owner;

    public SeResultForwarder(SePayController owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int status, Bundle data) {
        if (owner.handler != null) {
            Message message = owner.handler.obtainMessage(0x0FA4);
            message.obj = status;
            owner.handler.sendMessage(message);
        }
    }
}
