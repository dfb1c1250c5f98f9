// Stands in for Recce's helper that finds the event dispatcher of a view's or context's page.
package com.meituan.android.recce.views.base;

import android.content.Context;
import android.view.View;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.events.RecceEventDispatcher;
import com.meituan.android.recce.views.base.rn.module.RecceUIManagerModule;
import com.meituan.android.recce.views.base.rn.uimanager.RecceUIManagerHelper;

public class RecceUIManagerUtils {
    private static final RecceEventDispatcher DETACHED = new RecceEventDispatcher();

    public static RecceEventDispatcher getRecceEventDispatcher(View view) {
        return getRecceEventDispatcher(view == null ? null : RecceUIManagerHelper.getRecceContext(view));
    }

    public static RecceEventDispatcher getRecceEventDispatcher(Context context) {
        if (context instanceof RecceContext) {
            RecceUIManagerModule module = ((RecceContext) context).uiManagerModule;
            if (module != null) {
                return module.getEventDispatcher();
            }
        }
        return DETACHED;
    }
}
