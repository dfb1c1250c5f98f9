// Stand-in for MRN's skeleton screen view manager (React Native engine not in the build): registers "MRNSkeletonView" and makes a plain ReactViewGroup.
package com.meituan.android.mrn.component.skeleton;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.views.view.ReactViewGroup;

public class MrnSkeletonViewManager extends ViewGroupManager<ReactViewGroup> {
    @Override
    public String getName() {
        return "MRNSkeletonView";
    }

    @Override
    public ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        return new ReactViewGroup(reactContext);
    }
}
