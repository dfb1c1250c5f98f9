/*
 * Ends a page whose loading timed out. It reports a 504 "Loading Timeout" finish to the container
 * view, destroys that view, and then finishes the host activity unless the page type is
 * "component".
 */
package com.meituan.android.neohybrid.app.base.plugin.command;

import com.meituan.android.neohybrid.protocol.container.ContainerConfig;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;

import java.net.HttpURLConnection;

public final class TimeoutExitTask implements Runnable {

    public final ContainerContext containerContext;
    public final ContainerConfig containerConfig;

    public TimeoutExitTask(ContainerContext containerContext, ContainerConfig containerConfig) {
        this.containerContext = containerContext;
        this.containerConfig = containerConfig;
    }

    @Override
    public void run() {
        containerContext.getContainerView().onPageFinished(HttpURLConnection.HTTP_GATEWAY_TIMEOUT, "Loading Timeout");
        containerContext.getContainerView().onDestroy();
        // For the "component" page type, the activity is left running and only the container view
        // is destroyed.
        if (!containerConfig.getNeoConfig().getPageType().equals("component")) {
            containerContext.getActivity().finish();
        }
    }
}
