// Stand-in for MRN list's item manager (React Native engine not in the build): registers "MListViewItem" and makes a plain ReactViewGroup.
package com.meituan.android.mrn.component.list.item;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.views.view.ReactViewGroup;

public class MListViewItemManager extends ViewGroupManager<ReactViewGroup> {
    @Override
    public String getName() {
        return "MListViewItem";
    }

    @Override
    public ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        return new ReactViewGroup(reactContext);
    }
}
