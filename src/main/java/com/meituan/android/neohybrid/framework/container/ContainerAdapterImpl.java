/*
 * Holds at most one adapter for the container. register replaces the current one but ignores null,
 * so only clear or a direct field write can drop it.
 */
package com.meituan.android.neohybrid.framework.container;

import androidx.annotation.Nullable;

import com.meituan.android.neohybrid.protocol.container.ContainerAdapter;

public class ContainerAdapterImpl implements ContainerAdapter {

    public Adapter adapter;

    @Override
    public final void clear() {
        adapter = null;
    }

    @Nullable
    @Override
    public final Adapter get() {
        return adapter;
    }

    @Override
    public final void register(@Nullable Adapter adapter) {
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;
    }
}
