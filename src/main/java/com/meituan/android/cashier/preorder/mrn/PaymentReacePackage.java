/*
 * Acts as a React Native package that supplies one native module, PaymentServiceMRNModule, bound
 * to the given context, and no view managers.
 */
package com.meituan.android.cashier.preorder.mrn;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PaymentReacePackage implements ReactPackage {

    @NonNull
    @Override
    public final List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // Creates a fresh module per call, so each React context gets its own instance holding
        // that context.
        return Arrays.<NativeModule>asList(new PaymentServiceMRNModule(reactContext));
    }

    @NonNull
    @Override
    public final List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // No native views are registered; this package only exposes methods to JavaScript.
        return Collections.emptyList();
    }
}
