// Stand-in for MSI's A/B test API interface.
package com.meituan.msi.api.abtest;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;


public interface IMsiABTest extends IMsiApi {
    @MsiApiMethod(name = "getAB", request = GetABParam.class, response = GetABResponse.class)
    void msiGetAB(GetABParam param, IMsiContext context);

    @MsiApiMethod(name = "getABSync", request = GetABParam.class, response = GetABResponse.class)
    GetABResponse msiGetABSync(GetABParam param, IMsiContext context);
}
