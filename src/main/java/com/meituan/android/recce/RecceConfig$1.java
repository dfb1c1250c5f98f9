package com.meituan.android.recce;

import androidx.annotation.NonNull;

import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.pkg.ReccePackage;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.util.List;
import java.util.Map;

class RecceConfig$1 implements ReccePackage {

    @NonNull
    @Override
    public final List<RecceViewManager> registerViewManagers(@NonNull RecceContext recceContext) {
        throw null;
    }

    /**
     * Returns null rather than an empty map, so callers need a null check before iterating.
     */
    @Override
    public final Map<String, RecceCustomApi> getCustomApis() {
        return null;
    }
}
