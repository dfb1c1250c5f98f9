// Stands in for Recce's package that creates its view managers on demand, by name.
package com.meituan.android.recce.views.base.rn.viewmanager;

import com.meituan.android.recce.context.RecceContext;

import java.util.List;

public interface ViewManagerOnDemandReccePackage {
    List<String> getViewManagerNames(RecceContext recceContext);

    RecceViewManager createViewManager(RecceContext recceContext, String viewManagerName);
}
