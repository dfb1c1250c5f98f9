/*
 * Registers the lottie component with React Native by exposing one view manager and no native
 * modules.
 */
package com.sankuai.rn.component.lottie;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class MRNLottieReactPackage implements ReactPackage {

    @Override
    public final List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Each call creates a new manager instance inside an immutable one-element list.
        return Collections.<ViewManager>singletonList(
                new MRNLottieAnimationViewManager()
        );
    }

    @Override
    public final List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Returns an immutable empty list, since the package adds no native modules.
        return Collections.emptyList();
    }
}
