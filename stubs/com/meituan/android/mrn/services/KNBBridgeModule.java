// Stand-in for MRN's KNBBridgeModule React Native module (its JS methods serve pages run by React Native; none are exposed here): registered under its name.
package com.meituan.android.mrn.services;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class KNBBridgeModule extends ReactContextBaseJavaModule {
    public KNBBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "KNBBridge";
    }
}
