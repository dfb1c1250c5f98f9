/*
 * Declares a module that reports whether it is enabled, handles tagged calls with variable
 * arguments, returns the newest available bundle resource and accepts a view.
 */
package com.meituan.android.recce.dev;

import android.content.Context;
import android.view.View;

import com.meituan.android.recce.offline.RecceBundleResource;

public interface IRecceModule {
    boolean isEnabled();

    Object postMethod(String tag, Object... args);

    RecceBundleResource getRecceNewestAvailableBundle(Context context, String bundleName);

    void setModuleView(View developToolView);

    void init();
}
