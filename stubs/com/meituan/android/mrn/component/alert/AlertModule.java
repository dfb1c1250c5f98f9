// Stand-in for MRN's alert module (React Native engine not in the build): a native module named "MRNAlert" with no methods.
package com.meituan.android.mrn.component.alert;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class AlertModule extends ReactContextBaseJavaModule {
    public AlertModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "MRNAlert";
    }
}
