// Stand-in for MRN's MSI bridge module: the native module a page's JS would call MSI APIs through (no JS engine runs here).
package com.meituan.android.mrn.module.msi;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class MSIBridgeModule extends ReactContextBaseJavaModule {
    public MSIBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "MSIBridgeModule";
    }
}
