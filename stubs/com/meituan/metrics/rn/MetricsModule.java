// Stand-in for the metrics SDK's MetricsModule React Native module (its JS methods serve pages run by React Native; none are exposed here): registered under its name.
package com.meituan.metrics.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class MetricsModule extends ReactContextBaseJavaModule {
    public MetricsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Metrics";
    }
}
