/*
 * Bundles what a single container exposes: its Android context and activity, adapter, kernel,
 * attributes, storage, configuration and view. WebPageContext reaches all of these through
 * getContainerContext, and each container part can be fetched here separately.
 */
package com.meituan.android.neohybrid.protocol.context;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.neohybrid.protocol.container.ContainerAdapter;
import com.meituan.android.neohybrid.protocol.container.ContainerAttribute;
import com.meituan.android.neohybrid.protocol.container.ContainerConfig;
import com.meituan.android.neohybrid.protocol.container.ContainerKernel;
import com.meituan.android.neohybrid.protocol.container.ContainerStorage;
import com.meituan.android.neohybrid.protocol.container.ContainerView;

public interface ContainerContext {

    /**
     * Deprecated, so every call draws a deprecation warning. The returned AppContext carries the
     * application-wide managers.
     */
    @Deprecated
    AppContext getAppContext();

    Context getContext();

    Activity getActivity();

    ContainerAdapter getContainerAdapter();

    ContainerKernel getContainerKernel();

    ContainerAttribute getContainerAttribute();

    ContainerStorage getContainerStorage();

    ContainerConfig getContainerConfig();

    ContainerView getContainerView();
}
