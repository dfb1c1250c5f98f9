/*
 * Adds the open-page capability to the NeoHybrid container. Its app lifecycle observer registers
 * the OpenPage handler under the neohybrid.openPage name when onNeoReady fires. It supplies no web
 * page or container observers.
 */
package com.meituan.android.neohybrid.kernel.webview.plugin;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.android.neohybrid.kernel.webview.bridge.OpenPage;
import com.meituan.android.neohybrid.protocol.context.AppContext;
import com.meituan.android.neohybrid.protocol.lifecycle.AppLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.AppLifeCycleObserverAdapter;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;

/**
 * 容器能力插件
 */
public class KNBPlugin implements NeoPlugin {

    @Override
    public final AppLifeCycleObserver getAppLifeCycleObserver() {
        return new AppLifeCycleObserverAdapter() {
            @Override
            public final void onNeoReady(AppContext appContext) {
                // Pages can reach OpenPage by this name once this runs; the second argument goes
                // to the factory unchanged.
                JsHandlerFactory.registerJsHandler("neohybrid.openPage", "mXVxUUC3VOC4jCdTpUTtWpcAtjcwJFEh3pLmHNWQOFLj/DS8XP8Tt6Cv8YHmx4PctvaNJC3gDs6y4mrioG6z7Q==", OpenPage.class);
            }
        };
    }

    @Override
    public final WebPageLifeCycleObserver getWebPageLifeCycleObserver() {
        // Null means this plugin observes no web page events; the same holds for container events
        // below.
        return null;
    }

    @Override
    public final ContainerLifeCycleObserver getContainerLifeCycleObserver() {
        return null;
    }
}
