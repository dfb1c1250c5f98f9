// Stand-in for the analytics SDK's RN module (the JS engine is not hosted; JS calls never come).
package com.meituan.android.common.mrn.analytics.library;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNStasticsModule extends ReactContextBaseJavaModule {
    public RNStasticsModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "LXAnalytics";
    }
}
