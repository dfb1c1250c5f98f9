/*
 * Registers the payment plugin: it reports a fixed name and version, lists the container names it
 * supports, and supplies one view manager, AutoChangeNumberViewManager.
 */
package com.meituan.android.recce.pay;

import android.content.Context;

import com.meituan.android.recce.ReccePluginImp;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.pay.view.autochangetext.AutoChangeNumberViewManager;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReccePayPlugin extends ReccePluginImp {

    /**
     * Returned as-is by getSupportedContainers, so this array is the plugin's entire declared
     * container list.
     */
    public static final String[] supportedContainers = new String[] {
            "neo",
            "ehc",
            "recce",
            "bizpay",
            "container",
    };

    @Override
    public final String getPluginName() {
        return "PayPlugin";
    }

    @Override
    public final String getPluginVersion() {
        return "1.26.0.7";
    }

    @Override
    public final String[] getSupportedContainers() {
        return supportedContainers;
    }

    @Override
    public final void init(Context context) {

    }

    @Override
    public final List<RecceViewManager> getViewManagers(RecceContext reactContext) {
        // A new list and a new manager instance are built on every call.
        List<RecceViewManager> managers = new ArrayList<>();
        managers.add(new AutoChangeNumberViewManager());
        return managers;
    }
}
