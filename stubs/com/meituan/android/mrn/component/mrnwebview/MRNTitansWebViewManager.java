// Stand-in for MRN's web-container view manager (the web container is not in the build): makes web wrappers; its "source" prop loads a uri.
package com.meituan.android.mrn.component.mrnwebview;

import android.widget.FrameLayout;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class MRNTitansWebViewManager extends SimpleViewManager<FrameLayout> {
    @Override
    public String getName() {
        return "MRNTitansWebViewLegacy";
    }

    @Override
    public FrameLayout createViewInstance(ThemedReactContext reactContext) {
        return new MRNTitansWebViewWrapper(reactContext);
    }

    @ReactProp(name = "source")
    public void setSource(FrameLayout view, ReadableMap source) {
        if (view instanceof MRNTitansWebViewWrapper && source != null && source.hasKey("uri")) {
            ((MRNTitansWebViewWrapper) view).webView.loadUrl(source.getString("uri"));
        }
    }
}
