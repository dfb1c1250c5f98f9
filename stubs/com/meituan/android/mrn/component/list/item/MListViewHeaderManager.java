// Stand-in for MRN list's header manager (React Native engine not in the build): registers "MListViewHeader" and makes a plain MListViewHeader.
package com.meituan.android.mrn.component.list.item;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

public class MListViewHeaderManager extends ViewGroupManager<MListViewHeader> {
    @Override
    public String getName() {
        return "MListViewHeader";
    }

    @Override
    public MListViewHeader createViewInstance(ThemedReactContext reactContext) {
        return new MListViewHeader(reactContext);
    }
}
