/*
 * Gives a React Native instance one native module for handling exceptions and no view managers.
 * That module receives the owning MRNInstance and, when it can be reached, the instance's
 * developer-support manager.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.module.MRNExceptionsManagerModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MRNExceptionPackage implements ReactPackage {

    /**
     * Public and filled in by createNativeModules. It stays null until a call finds a live
     * instance manager.
     */
    public DevSupportManager mDevSupportManager = null;

    public final MRNInstance mrnInstance;

    public MRNExceptionPackage(MRNInstance mrnInstance) {
        this.mrnInstance = mrnInstance;
    }

    @Override
    public final List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Both checks cover a package built with no instance, or called before the instance has a
        // manager. In that case the module gets whatever the field already holds, which is null on
        // a first call.
        if (null != mrnInstance && null != mrnInstance.reactInstanceManager) {
            mDevSupportManager = mrnInstance.reactInstanceManager.getDevSupportManager();
        }
        return Arrays.<NativeModule>asList(
                new MRNExceptionsManagerModule(reactContext, mrnInstance, mDevSupportManager));
    }

    @Override
    public final List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
