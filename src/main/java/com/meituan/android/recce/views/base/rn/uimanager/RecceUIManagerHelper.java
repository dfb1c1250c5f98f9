/*
 * Finds the Recce context behind a view and returns its UI manager, or null when the context is
 * missing or destroyed.
 */
package com.meituan.android.recce.views.base.rn.uimanager;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.Nullable;

import com.meituan.android.recce.context.RecceContext;

public class RecceUIManagerHelper {

    public RecceUIManagerHelper() {
    }

    public static RecceContext getRecceContext(View view) {
        Context context = view.getContext();
        // Only one wrapper level is unwrapped; if the base context is still not a RecceContext,
        // the cast below throws ClassCastException.
        if (!(context instanceof RecceContext) && context instanceof ContextWrapper) {
            context = ((ContextWrapper)context).getBaseContext();
        }

        return (RecceContext)context;
    }

    @Nullable
    public static RecceUIManager getUIManager(RecceContext reactContext) {
        // Passes true, so a destroyed context yields null instead of its uiManagerModule.
        return getUIManager(reactContext, true);
    }

    @Nullable
    private static RecceUIManager getUIManager(RecceContext reactContext, boolean isFabric) {
        if (reactContext == null) {
            return null;
        } else {
            return reactContext.destroyed && isFabric == true ? null : reactContext.uiManagerModule;
        }
    }
}
