// Stand-in for MRN's MRNRaptorMetricsModule React Native module (its JS methods serve pages run by React Native; none are exposed here): registered under its name.
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class MRNRaptorMetricsModule extends ReactContextBaseJavaModule {
    public MRNRaptorMetricsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "MRNRaptorMetrics";
    }
}
