/*
 * Bundles a plugin's observers for the three levels the framework reports: container, web page and
 * app. Each getter hands out the observer for one level, and the adapter classes give no-op bases
 * to build those observers from.
 */
package com.meituan.android.neohybrid.protocol.plugin;

import com.meituan.android.neohybrid.protocol.lifecycle.AppLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserver;

public interface NeoPlugin {
    /**
     * 获取Container层插件的生命周期观察者
     *
     * @return ContainerLifeCycleObserver
     */
    ContainerLifeCycleObserver getContainerLifeCycleObserver();

    /**
     * 获取Page层插件的生命周期观察者
     *
     * @return WebPageLifeCycleObserver
     */
    WebPageLifeCycleObserver getWebPageLifeCycleObserver();

    /**
     * 获取App层插件的生命周期观察者
     *
     * @return AppLifeCycleObserver
     */
    AppLifeCycleObserver getAppLifeCycleObserver();
}
