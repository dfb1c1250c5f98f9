package com.meituan.android.pt.mtsuggestion.mrn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class FavoriteReactPackage$1 implements ReactPackage {
    public FavoriteReactPackage$1() {
    }

    @Override
    public final List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // No native modules; this package contributes views only.
        return Collections.emptyList();
    }

    @Override
    public final List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Registers RCTRelatedSuggestionView so JS can render the native container; each call
        // builds a new manager.
        RCTRelatedSuggestionViewManager manager = new RCTRelatedSuggestionViewManager();
        return Arrays.asList(manager);
    }
}
