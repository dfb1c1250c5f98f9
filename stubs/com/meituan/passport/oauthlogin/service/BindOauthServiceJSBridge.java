// Stands in for the passport SDK's request binding a third-party account: the sign-in server is not reached here, so it fails.
package com.meituan.passport.oauthlogin.service;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.oauthlogin.model.OAuthResult;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.request.OneParam;
import com.meituan.passport.service.NetWorkService;

public class BindOauthServiceJSBridge extends NetWorkService<OneParam<OAuthResult>, BindStatus> {
    @Override
    public void execute() {
        if (failedCallbacks != null) {
            failedCallbacks.failed(new ApiException("account binding is not available", -1, "bind"), false);
        }
    }
}
