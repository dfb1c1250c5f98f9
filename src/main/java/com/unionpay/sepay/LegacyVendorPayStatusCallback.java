/*
 * Binder callback for the legacy TSM vendor pay status query that posts its outcome to a handler,
 * matching LegacyPayMessageHandler's cases. Errors become what 1 with resultCode 4000 in arg1 and
 * errCode+errDesc in obj. Results become what 4000 with the unpacked Bundle.
 */
package com.unionpay.sepay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unionpay.tsmservice.mi.mini.ITsmCallback;
import com.unionpay.tsmservice.mi.mini.result.QueryVendorPayStatusResult;

public final class LegacyVendorPayStatusCallback extends ITsmCallback.Stub {
    private int resultCode = 0x0FA0;

    /**
     * 接收回调结果的handler
     */
    private Handler handler;

    /**
     * @param handler 处理返回消息的handler
     */
    public LegacyVendorPayStatusCallback(Handler handler) {
        this.handler = handler;
    }

    /**
     * 错误回调
     *
     * @param errCode 错误代码
     * @param errDesc 错误描述
     */
    @Override
    public final void onError(String errCode, String errDesc) {
        handler.sendMessage(Message.obtain(handler, 1,
                resultCode,
                0,
                errCode + errDesc));
    }

    /**
     * 结果回调
     *
     * @param result TSM service执行结果
     */
    @Override
    public final void onResult(Bundle result) {
        if(resultCode == 0x0FA0) {
            // The Bundle comes across a Binder call, so it needs the class loader of
            // QueryVendorPayStatusResult before get can rebuild that Parcelable.
            result.setClassLoader(QueryVendorPayStatusResult.class.getClassLoader());
            QueryVendorPayStatusResult realResult = (QueryVendorPayStatusResult)result.get("result");
            Bundle resultCallback = realResult.a;
            // 将结果Bundle转发给handler
            handler.sendMessage(Message.obtain(handler, 0x0FA0, resultCallback));
        }
    }
}
