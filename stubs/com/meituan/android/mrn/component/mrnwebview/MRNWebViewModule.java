// Stand-in for MRN's web view module (React Native engine not in the build): a native module named "MRNWebViewModule" with no methods.
package com.meituan.android.mrn.component.mrnwebview;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class MRNWebViewModule extends ReactContextBaseJavaModule {
    public MRNWebViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "MRNWebViewModule";
    }
}
