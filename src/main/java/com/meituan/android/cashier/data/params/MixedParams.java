/*
 * Combines the cashier, tech, verify and report parameter groups into one request map. create
 * builds all four groups from a CashierParams, and toRequest merges their maps, in that order,
 * into a single new map.
 */
package com.meituan.android.cashier.data.params;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.pay.base.utils.MapUtils;

import java.util.Map;

public class MixedParams {

    /**
     * These fields are public and are set only by create; toRequest needs all four to be non-null.
     */
    public GlobalCashierParams cashierParams;
    public GlobalTechParams techParams;
    public GlobalVerifyParams verifyParams;
    public GlobalReportParams reportParams;

    public static MixedParams create(CashierParams cashierParams) {
        MixedParams params = new MixedParams();
        params.cashierParams = GlobalCashierParams.newInstance(cashierParams);
        params.techParams = GlobalTechParams.newInstance();
        params.verifyParams = GlobalVerifyParams.newInstance();
        params.reportParams = GlobalReportParams.newInstance() ;
        return params;
    }

    public final Map<String, Object> toRequest() {
        MapUtils.MapBuilder builder = new MapUtils.MapBuilder<>();
        builder.putAll(cashierParams.toRequest());
        builder.putAll(techParams.toRequest());
        builder.putAll(verifyParams.toRequest());
        builder.putAll(reportParams.toRequest());
        return builder.map;
    }

}
