/*
 * Adapts cipher callbacks to the bridge context, wrapping a non-empty result in a CipherResponse
 * and forwarding failures unchanged.
 */
package com.meituan.msi.api.cipher;

import android.text.TextUtils;

import com.meituan.msi.api.IError;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;

class CipherResultCallback implements CipherManager.CipherCallBack {
    public final MsiContext context;

    public CipherResultCallback(MsiContext context) {
        this.context = context;
    }

    @Override
    public final void onSuccess(String result) {
        // An empty result counts as a failure, so the caller never receives an empty success.
        if (TextUtils.isEmpty(result)) {
            this.context.onError("处理失败", MSIError.createLevel2Error(20002));
        } else {
            CipherResponse cipherResponse = new CipherResponse();
            cipherResponse.result = result;
            this.context.onSuccess(cipherResponse);
        }
    }

    @Override
    public final void onFail(int statusCode, String rawMessage, IError msiError) {
        this.context.onError(statusCode, rawMessage, msiError);
    }
}
