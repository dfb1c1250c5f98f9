// Stand-in for MRN list's footer manager (React Native engine not in the build): registers "MListViewFooter" and makes a plain MListViewFooter.
package com.meituan.android.mrn.component.list.item;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

public class MListViewFooterManager extends ViewGroupManager<MListViewFooter> {
    @Override
    public String getName() {
        return "MListViewFooter";
    }

    @Override
    public MListViewFooter createViewInstance(ThemedReactContext reactContext) {
        return new MListViewFooter(reactContext);
    }
}
