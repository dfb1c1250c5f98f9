// Stand-in for MRN list's view manager (React Native engine not in the build): registers "MListView" and makes a plain ReactViewGroup.
package com.meituan.android.mrn.component.list;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.views.view.ReactViewGroup;

public class MListViewManager extends ViewGroupManager<ReactViewGroup> {
    @Override
    public String getName() {
        return "MListView";
    }

    @Override
    public ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        return new ReactViewGroup(reactContext);
    }
}
