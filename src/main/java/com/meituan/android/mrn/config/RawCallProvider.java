/*
 * Returns the raw call factory. It prefers the one assigned on MRNStrategyManager and otherwise
 * asks the resolved strategy provider, recording in JsErrorTemp which source supplied it.
 */
package com.meituan.android.mrn.config;

import android.content.Context;

import com.meituan.android.mrn.utils.JsErrorTemp;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class RawCallProvider {

    public static RawCall.Factory getCallFactory(Context context) {
        RawCall.Factory factory = MRNStrategyManager.getInstance().rawCallFactory;
        if (factory != null) {
            JsErrorTemp.jsErrorDetail = "cf1=" + factory.getClass().getSimpleName();
            JsErrorTemp.logJsError("RawCallProvider@getInstance", "getCallFactory1=" + factory);
        } else {
            IMRNStrategyProvider strategyProvider = MRNStrategyProvider.getStrategyProvider();
            factory = strategyProvider.getRawCallFactory(context);
            // The cf1 and cf2 tags tell the two sources apart. This branch may yield null, which
            // is recorded as "null" and returned to the caller.
            JsErrorTemp.jsErrorDetail = "cf2=" + (factory != null ? factory.getClass().getSimpleName() : "null");
            JsErrorTemp.logJsError("RawCallProvider@getInstance", "getCallFactory2=" + factory);
        }
        return factory;
    }

}
