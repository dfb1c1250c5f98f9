// Stand-in for MRN's web-container view inside React Native (the web container is not in the build): a frame holding a WebView.
package com.meituan.android.mrn.component.mrnwebview;

import android.webkit.WebView;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;

public class MRNTitansWebViewWrapper extends FrameLayout {
    public final ThemedReactContext reactContext;
    public final WebView webView;

    public MRNTitansWebViewWrapper(ThemedReactContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        this.webView = new WebView(reactContext);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
