/*
 * Default NeoContainer that carries only a Context. Each hook does nothing, and each boolean hook
 * returns false, so it never intercepts a dispatch and never takes a downgrade. It reports no
 * parent container. Build it with create, which stores the context that getNeoContext returns.
 */
package com.meituan.android.neohybrid.core;

import android.content.Context;
import android.view.View;

import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.core.listener.NeoContainer;

import org.json.JSONObject;

public class NeoContainerImpl implements NeoContainer {

    /**
     * Set only by create; holds whatever was passed, null included.
     */
    public Context context;

    public static NeoContainer create(Context context) {
        NeoContainerImpl containerImpl = new NeoContainerImpl();
        containerImpl.context = context;
        return containerImpl;
    }

    @Override
    public final void onWebLoadFinished() {
    }

    @Override
    public final boolean onCreateNeoConfig(NeoConfig neoConfig) {
        return false;
    }

    @Override
    public final void onShowLoading(View loadingView) {
    }

    @Override
    public final void onHideLoading(View loadingView, boolean success, boolean forced) {
    }

    @Override
    public final void onWebVisible() {
    }

    @Override
    public final boolean onNSFRequestFail(String url, int code, String message) {
        return false;
    }

    @Override
    public final boolean onNSFRequestSucc(String url, JSONObject result) {
        return false;
    }

    @Override
    public final boolean onDispatchDowngrade(String message) {
        return false;
    }

    @Override
    public final boolean onExecuteDowngrade(String message) {
        // Because this is false, BridgeDispatcher never sends its downgrade report for this
        // container.
        return false;
    }

    @Override
    public final void onNeoJsBridgeCalled(String name, JSONObject data) {
    }

    @Override
    public final Context getNeoContext() {
        return context;
    }

    @Override
    public final NeoContainer getParentContainer() {
        // Always null; this container has no parent.
        return null;
    }
}
