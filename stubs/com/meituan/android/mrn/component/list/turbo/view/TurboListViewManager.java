// Stand-in for MRN's turbo list view manager (React Native engine not in the build): registers "MRNTurboList" and makes a plain ReactViewGroup.
package com.meituan.android.mrn.component.list.turbo.view;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.views.view.ReactViewGroup;

public class TurboListViewManager extends ViewGroupManager<ReactViewGroup> {
    @Override
    public String getName() {
        return "MRNTurboList";
    }

    @Override
    public ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        return new ReactViewGroup(reactContext);
    }
}
