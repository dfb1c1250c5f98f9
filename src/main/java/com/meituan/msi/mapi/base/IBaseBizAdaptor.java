/*
 * Exposes a business-supplied request sender as the MSI API sendRequest in scope mapi. The
 * framework calls msiSendRequest, which passes the parameters to the subclass's sendRequest
 * together with a callback that reports the outcome back through the same context.
 */
package com.meituan.msi.mapi.base;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ICustomCallback;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiCustomContext;

/**
 * 业务方提供sendRequest实现的适配器基类
 */
public abstract class IBaseBizAdaptor implements IMsiCustomApi {

    /**
     * 由业务方实现的请求发送逻辑
     *
     * @param context  Msi自定义Api上下文
     * @param param    请求参数
     * @param callback 请求结果回调
     */
    public abstract void sendRequest(MsiCustomContext context, SendRequestParam param, ICustomCallback<SendRequestResponse> callback);

    @MsiApiMethod(name = "sendRequest", request = SendRequestParam.class, response = SendRequestResponse.class, scope = "mapi")
    public void msiSendRequest(SendRequestParam param, MsiCustomContext context) {
        // The callback holds this call's context, so each result goes back to the request that
        // produced it.
        sendRequest(context, param, new ICustomCallback<SendRequestResponse>() {
            @Override
            public final void onSuccess(SendRequestResponse response) {
                context.notifySuccess(response);
            }

            @Override
            public final void onFail(int code, String message) {
                context.reportErrorMessage(code, message);
            }
        });
    }
}
