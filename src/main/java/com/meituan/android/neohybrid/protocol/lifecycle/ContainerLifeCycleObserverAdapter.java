/*
 * Implements every container callback as an empty body, so a plugin can extend it and override
 * only the hooks it needs. onStart and onStop are final, which fixes them as no-ops for all
 * subclasses. All other hooks stay open to overriding.
 */
package com.meituan.android.neohybrid.protocol.lifecycle;

import android.view.View;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;

public class ContainerLifeCycleObserverAdapter implements ContainerLifeCycleObserver {
    @Override
    public void onInit(ContainerContext containerContext) {
    }

    @Override
    public void onCreate(ContainerContext containerContext) {
    }

    @Override
    public void onCreateView(ContainerContext containerContext, View contentView) {
    }

    @Override
    public void onViewCreated(ContainerContext containerContext, View contentView) {
    }

    @Override
    public void onPreloadUsed(ContainerContext containerContext) {

    }

    @Override
    public void onResume(ContainerContext containerContext) {
    }

    @Override
    public void onPause(ContainerContext containerContext) {
    }

    /**
     * Declared final together with onStop, so a subclass that needs start or stop events must
     * implement ContainerLifeCycleObserver directly instead.
     */
    @Override
    public final void onStart(ContainerContext containerContext) {
    }

    @Override
    public final void onStop(ContainerContext containerContext) {
    }

    @Override
    public void onDestroy(ContainerContext containerContext) {
    }
}
