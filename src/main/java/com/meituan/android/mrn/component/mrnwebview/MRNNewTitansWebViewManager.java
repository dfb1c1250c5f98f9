/*
 * Overrides the parent manager's factory so that each view React Native creates is an
 * MRNTitansWebViewWrapper, logging every creation.
 */
package com.meituan.android.mrn.component.mrnwebview;

import androidx.annotation.NonNull;

import com.facebook.common.logging.FLog;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * 使用MRNTitansWebViewWrapper作为容器
 */
public class MRNNewTitansWebViewManager extends MRNTitansWebViewManager {

    @NonNull
    @Override
    public MRNTitansWebViewWrapper createViewInstance(@NonNull ThemedReactContext reactContext) {
        FLog.i("MRNTitansWebViewWrapper", "createViewInstance MRNTitansWebView");
        return new MRNTitansWebViewWrapper(reactContext);
    }

    @Override
    public String getName() {
        // React Native finds this manager by the returned name, so the JS component must use
        // exactly this string.
        return "MRNTitansWebView";
    }
}
