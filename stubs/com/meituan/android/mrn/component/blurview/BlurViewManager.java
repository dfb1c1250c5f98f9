// Stand-in for MRN's blur view manager (React Native engine not in the build): registers "MRNBlurView" and makes a plain View.
package com.meituan.android.mrn.component.blurview;

import android.view.View;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class BlurViewManager extends SimpleViewManager<View> {
    @Override
    public String getName() {
        return "MRNBlurView";
    }

    @Override
    public View createViewInstance(ThemedReactContext reactContext) {
        return new View(reactContext);
    }
}
