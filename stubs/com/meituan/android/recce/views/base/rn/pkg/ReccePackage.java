// Stands in for Recce's package: a set of view managers and custom APIs a page registers.
package com.meituan.android.recce.views.base.rn.pkg;

import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.util.List;
import java.util.Map;

public interface ReccePackage {
    List<RecceViewManager> registerViewManagers(RecceContext recceContext);

    Map<String, RecceCustomApi> getCustomApis();
}
