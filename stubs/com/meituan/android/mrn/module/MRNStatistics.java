// Stand-in for the RN container's statistics module (the JS engine is not hosted; JS calls never come).
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class MRNStatistics extends ReactContextBaseJavaModule {
    public MRNStatistics(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Statistics";
    }
}
