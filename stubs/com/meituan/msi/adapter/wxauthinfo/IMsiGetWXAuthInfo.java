// Stands in for MSI's WeChat authorization API interface.
package com.meituan.msi.adapter.wxauthinfo;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

public interface IMsiGetWXAuthInfo extends IMsiApi {
    @MsiApiMethod(isExtendable = true, name = "bindWXAccount", response = WXAuthInfoResult.class)
    void msiBindWXAccount(IMsiContext msiContext);

    @MsiApiMethod(isExtendable = true, name = "getWXAuthInfo", response = WXAuthInfoResult.class)
    void msiGetWXAuthInfo(IMsiContext msiContext);
}
