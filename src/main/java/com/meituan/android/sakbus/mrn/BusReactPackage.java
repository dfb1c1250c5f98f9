/*
 * Registers the bus with React Native. createNativeModules supplies one BusNativeBridge for the
 * given context, and createViewManagers supplies one BusReactComponent; each call builds new
 * instances.
 */
package com.meituan.android.sakbus.mrn;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Package the Bus module
 */
public class BusReactPackage implements ReactPackage {
    @NonNull
    @Override
    public final List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new BusNativeBridge(reactContext));
        return modules;
    }

    @NonNull
    @Override
    public final List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactApplicationContext) {
        List<ViewManager> viewManagers = new ArrayList<>();
        // The view manager gets no context here and takes one from each createViewInstance call.
        viewManagers.add(new BusReactComponent());
        return viewManagers;
    }
}
