// Stand-in for MRN's BindingX React Native module (BindingX is not served on Maven): registered under its JS name.
package com.meituan.android.mrn.bindingx;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ReactBindingXModule extends ReactContextBaseJavaModule {
    public ReactBindingXModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "bindingx";
    }
}
