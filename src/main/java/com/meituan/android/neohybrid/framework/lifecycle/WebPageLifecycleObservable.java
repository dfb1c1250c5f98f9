/*
 * Holds the web page lifecycle observers contributed by plugins for one page and delivers
 * page-finished notifications to them. Each notification reaches the plugin observers in plugin
 * order first. The observer of the container's current adapter comes last, reached through the
 * page context's container context.
 */
package com.meituan.android.neohybrid.framework.lifecycle;

import androidx.annotation.Nullable;

import com.meituan.android.neohybrid.protocol.container.ContainerAdapter;
import com.meituan.android.neohybrid.protocol.context.WebPageContext;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;

import java.util.ArrayList;
import java.util.List;

public class WebPageLifecycleObservable {

    public final WebPageContext webPageContext;

    public final ArrayList<WebPageLifeCycleObserver> observers;

    /**
     * Filtering matches the other observables: null plugins and plugins without a web page
     * observer are left out.
     */
    public WebPageLifecycleObservable(WebPageContext webPageContext, List<NeoPlugin> neoPlugins){
        this.webPageContext = webPageContext;
        this.observers = new ArrayList<>(neoPlugins.size());
        for(NeoPlugin neoPlugin: neoPlugins){
            if(neoPlugin != null){
                WebPageLifeCycleObserver webPageLifeCycleObserver = neoPlugin.getWebPageLifeCycleObserver();
                if(webPageLifeCycleObserver != null){
                    this.observers.add(webPageLifeCycleObserver);
                }
            }
        }
    }

    // 按照顺序执行
    // 1. container plugin 的 Observer
    // 2. Container 内部 Adapter 的 自身自定义的 Observer

    @Nullable
    public final WebPageLifeCycleObserver currentWebPageObserver(){
        // Returns null if the container adapter currently holds no Adapter; the Adapter's observer
        // may also be null, and both callers in this code check for that before use.
        ContainerAdapter.Adapter containerAdapter = this.webPageContext.getContainerContext().getContainerAdapter().get();
        if(containerAdapter == null){
            return null;
        }
        return containerAdapter.getWebPageLifeCycleObserver();
    }

    public final void notifyPageFinished(int state, String url){
        for(WebPageLifeCycleObserver observer : this.observers){
            observer.onPageFinished(this.webPageContext, state, url);
        }

        if(currentWebPageObserver() != null){
            currentWebPageObserver().onPageFinished(this.webPageContext, state, url);
        }
    }

}
