// Stand-in for MRN's card view manager (React Native engine not in the build): registers "MRNCardView" and makes a plain MRNCardView.
package com.meituan.android.mrn.component.cardview;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

public class MRNCardViewManager extends ViewGroupManager<MRNCardView> {
    @Override
    public String getName() {
        return "MRNCardView";
    }

    @Override
    public MRNCardView createViewInstance(ThemedReactContext reactContext) {
        return new MRNCardView(reactContext);
    }
}
