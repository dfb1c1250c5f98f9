// Stands in for Recce's core package: the base view managers, found by class name so a missing one is skipped.
package com.meituan.android.recce.views.base.rn.pkg;

import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecceCorePackage implements ReccePackage {
    static final String[] MANAGERS = {
            "com.meituan.android.recce.views.view.RecceViewGroupManager",
            "com.meituan.android.recce.views.text.RecceTextViewManager",
            "com.meituan.android.recce.views.scroll.RecceScrollViewManager",
            "com.meituan.android.recce.views.scroll.RecceHorizonScrollViewManager",
            "com.meituan.android.recce.views.scroll.RecceHorizontalScrollContainerViewManager",
            "com.meituan.android.recce.views.input.RecceTextInputManager",
            "com.meituan.android.recce.views.switchview.RecceSwitchManager",
            "com.meituan.android.recce.views.web.RecceWebViewManager",
            "com.meituan.android.recce.views.tti.RecceTTIViewManager",
    };

    @Override
    public List<RecceViewManager> registerViewManagers(RecceContext recceContext) {
        List<RecceViewManager> managers = new ArrayList<>();
        for (String name : MANAGERS) {
            try {
                managers.add((RecceViewManager) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | LinkageError ignored) {
                // not in this build
            }
        }
        return managers;
    }

    @Override
    public Map<String, RecceCustomApi> getCustomApis() {
        return null;
    }
}
