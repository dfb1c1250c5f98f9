// Stand-in for MRN's shadow view manager (React Native engine not in the build): registers "MRNShadowView" and makes a plain ReactViewGroup.
package com.meituan.android.mrn.component.shadowview;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.views.view.ReactViewGroup;

public class MRNShadowViewManager extends ViewGroupManager<ReactViewGroup> {
    @Override
    public String getName() {
        return "MRNShadowView";
    }

    @Override
    public ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        return new ReactViewGroup(reactContext);
    }
}
