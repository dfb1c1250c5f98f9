/*
 * Turns the two outcomes of an HwOpenPayTask pay request into messages on the controller's
 * handler. A result Bundle is sent as what 4001 (0x0FA1), and an error is sent as what 4002
 * (0x0FA2); PayMessageHandler handles both on the handler's thread.
 */
package com.unionpay.sepay;

import android.os.Bundle;
import android.os.Message;

import com.huawei.nfc.sdk.service.HwOpenPayTask;

final class HwPayResultForwarder implements HwOpenPayTask.IHwPayResultCallBack{
    public final SePayController owner;

    public HwPayResultForwarder(SePayController owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(String errorCode, String errorDesc) {
        // With no handler the error is dropped; otherwise code and description go into a new
        // Bundle under the keys that case 4002 reads.
        if (owner.handler != null) {
            Message message = owner.handler.obtainMessage(0x0FA2);
            Bundle bundle = new Bundle();
            bundle.putString("errorCode", errorCode);
            bundle.putString("errorDesc", errorDesc);
            message.obj = bundle;
            owner.handler.sendMessage(message);
        }
    }

    @Override
    public final void onResult(Bundle resultData) {
        if (owner.handler != null) {
            Message message = owner.handler.obtainMessage(0x0FA1);
            message.obj = resultData;
            owner.handler.sendMessage(message);
        }
    }
}
