// Stand-in for MRN list's expression item manager (React Native engine not in the build): registers "MListExpression" and makes a plain ReactViewGroup.
package com.meituan.android.mrn.component.list.item;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.views.view.ReactViewGroup;

public class MListExpressionManager extends ViewGroupManager<ReactViewGroup> {
    @Override
    public String getName() {
        return "MListExpression";
    }

    @Override
    public ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        return new ReactViewGroup(reactContext);
    }
}
