/*
 * Registers a React Native view type that JavaScript can place like any native component. Each
 * instance is the loading view built by the global strategy provider's loading-view provider.
 */
package com.meituan.android.mrn.components;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.mrn.config.MRNStrategyProvider;

@Deprecated
public class MRNProgressManager extends SimpleViewManager<View> {

    public static final String REACT_CLASS = "MRNProgressBar";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public View createViewInstance(ThemedReactContext reactContext) {
        // Uri, activity and container type are all passed as null, and a null result is returned
        // to React without being made visible.
        View loadingView = MRNStrategyProvider.getStrategyProvider().getMRNLoadingViewProvider().createLoadingView(reactContext, null, null, null);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        return loadingView;
    }
}
