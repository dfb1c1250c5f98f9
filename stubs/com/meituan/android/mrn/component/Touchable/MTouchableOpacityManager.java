// Stand-in for MRN's touchable opacity manager (React Native engine not in the build): registers "MTouchableOpacity" and makes a plain ReactViewGroup.
package com.meituan.android.mrn.component.Touchable;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.views.view.ReactViewGroup;

public class MTouchableOpacityManager extends ViewGroupManager<ReactViewGroup> {
    @Override
    public String getName() {
        return "MTouchableOpacity";
    }

    @Override
    public ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        return new ReactViewGroup(reactContext);
    }
}
