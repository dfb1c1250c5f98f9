/*
 * Callback that reports success, or an error code with a message.
 */
package com.meituan.android.paymentchannel.modules.wxpayscore;

public interface OpenWechatPayScoreCallback {

    void onSuccess();

    void onError(int errorCode, String errorMsg);
}
