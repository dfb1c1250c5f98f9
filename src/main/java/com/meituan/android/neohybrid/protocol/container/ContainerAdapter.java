/*
 * Declares a slot for an Adapter that supplies the container and web-page lifecycle observers.
 * Because get is nullable, callers must check its result before asking it for observers.
 */
package com.meituan.android.neohybrid.protocol.container;

import androidx.annotation.Nullable;

import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserver;

public interface ContainerAdapter {

    void clear();

    @Nullable
    Adapter get();

    /**
     * Accepts null.
     */
    void register(@Nullable Adapter adapter);

    interface Adapter {

        ContainerLifeCycleObserver getContainerLifeCycleObserver();

        WebPageLifeCycleObserver getWebPageLifeCycleObserver();
    }
}
