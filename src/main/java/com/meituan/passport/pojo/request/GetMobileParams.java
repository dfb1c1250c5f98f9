/*
 * Collects the operate type, app id and access token, which isValid requires, plus an optional
 * extra token and operator, into the request map.
 */
package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.Param;

import java.util.Map;

public class GetMobileParams extends DeviceInfoManagerParams {
    public Param<Integer> operateType;
    public Param<String> appId;
    public Param<String> accessToken;
    public Param<String> extraToken;
    public Param<String> operator;

    @Override
    public final void fillParams(Map<String, Object> paramMap) {
        putIfNotNull(paramMap, "operate_type", operateType.get());
        putIfNotNull(paramMap, "appid", appId.get());
        putIfNotNull(paramMap, "access_token", accessToken.get());

        if (extraToken != null)
            putIfNotNull(paramMap, "extra_token", extraToken.get());

        if (operator != null)
            putIfNotNull(paramMap, "operator", operator.get());

        // The parent's entries are added last here, so they replace any key of the same name set
        // above.
        super.fillParams(paramMap);
    }

    @Override
    public final boolean isValid() {
        return operateType != null && appId != null && accessToken != null;
    }

    @Override
    public final void releaseSubParams() {
        // Assumes the three required Params are set, as isValid demands; only the two optional
        // ones are null-checked.
        operateType.release();
        appId.release();
        accessToken.release();

        if (extraToken != null)
            extraToken.release();

        if (operator != null)
            operator.release();
    }
}
