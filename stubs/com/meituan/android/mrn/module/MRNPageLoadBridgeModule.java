// Stand-in for MRN's MRNPageLoadBridgeModule React Native module (its JS methods serve pages run by React Native; none are exposed here): registered under its name.
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class MRNPageLoadBridgeModule extends ReactContextBaseJavaModule {
    public MRNPageLoadBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "MRNPageLoadBridge";
    }
}
