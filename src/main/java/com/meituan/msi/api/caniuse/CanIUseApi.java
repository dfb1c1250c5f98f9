/*
 * Exposes two bridge methods that report whether a scoped API schema is available through
 * ApiManager. canIUse answers directly with a response object, while canIUseAsync computes the
 * same answer and delivers it through the context's success callback.
 */
package com.meituan.msi.api.caniuse;

import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiManager;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

public class CanIUseApi implements IMsiApi {

    @MsiApiMethod(name = "canIUse", request = CanIUseApiParam.class, response = CanIUseApiResponse.class)
    public CanIUseApiResponse canIUse(CanIUseApiParam param, MsiContext context) {
        CanIUseApiResponse response = new CanIUseApiResponse();
        // An empty or null schema skips the lookup, so the response goes back with result left at
        // its field default.
        if (TextUtils.isEmpty(param.schema)) {
            return response;
        }
        response.result = ApiManager.isApiAvailable(context.request, param.scope, param.schema);
        return response;
    }

    @MsiApiMethod(name = "canIUseAsync", request = CanIUseApiParam.class, response = CanIUseApiResponse.class)
    public void canIUseAsync(CanIUseApiParam param, MsiContext context) {
        // Reuses the synchronous path, so both entry points always give the same answer for the
        // same parameters.
        CanIUseApiResponse response = canIUse(param, context);
        context.onSuccess(response);
    }
}
