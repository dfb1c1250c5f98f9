/*
 * Supplies the page monitor with container lifecycle parameters by handing each request straight
 * to the wrapped scene delegate, so values are read at call time.
 */
package com.meituan.android.mrn.container;

import com.meituan.android.mrn.event.MRNContainerLifecycleParams;

class ContainerLifecycleProvider implements MRNPageMonitor.IContainerLifecycleProvider {
    public final MRNSceneCompatDelegate delegate;

    public ContainerLifecycleProvider(MRNSceneCompatDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final MRNContainerLifecycleParams getMRNContainerLifecycleParams() {
        return delegate.getContainerLifecycleParams();
    }
}
