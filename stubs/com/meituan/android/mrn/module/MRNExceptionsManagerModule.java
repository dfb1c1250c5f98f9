// Stand-in for MRN's JS exceptions module: React Native's exceptions manager, kept with the page's instance.
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.ExceptionsManagerModule;
import com.meituan.android.mrn.engine.MRNInstance;

public class MRNExceptionsManagerModule extends ExceptionsManagerModule {
    public final ReactApplicationContext reactContext;
    public final MRNInstance mrnInstance;

    public MRNExceptionsManagerModule(ReactApplicationContext reactContext, MRNInstance mrnInstance, DevSupportManager devSupportManager) {
        super(devSupportManager);
        this.reactContext = reactContext;
        this.mrnInstance = mrnInstance;
    }
}
