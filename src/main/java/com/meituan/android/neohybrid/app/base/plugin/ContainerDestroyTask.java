/*
 * Runnable that tears down a container by destroying its view and then finishing the hosting
 * activity, both taken from the held ContainerContext.
 */
package com.meituan.android.neohybrid.app.base.plugin;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;

public final class ContainerDestroyTask implements Runnable {

    public final ContainerContext containerContext;

    public ContainerDestroyTask(ContainerContext containerContext) {
        this.containerContext = containerContext;
    }

    @Override
    public final void run() {
        containerContext.getContainerView().onDestroy();
        containerContext.getActivity().finish();
    }
}
