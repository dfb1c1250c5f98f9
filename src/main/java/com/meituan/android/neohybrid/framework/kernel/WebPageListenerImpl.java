/*
 * Receives page events from the kernel and forwards each one to the web page observers held by a
 * WebPageLifecycleObservable. Every event goes first to the plugin observers in list order, then
 * to the observer of the container's current adapter, if there is one. onPageFinished delegates to
 * the observable's notifyPageFinished, which keeps the same order.
 */
package com.meituan.android.neohybrid.framework.kernel;

import com.meituan.android.neohybrid.framework.lifecycle.WebPageLifecycleObservable;
import com.meituan.android.neohybrid.protocol.kernel.WebPageListener;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserver;

public class WebPageListenerImpl implements WebPageListener {

    public final WebPageLifecycleObservable lifecycleObservable;

    public WebPageListenerImpl(WebPageLifecycleObservable lifecycleObservable){
        this.lifecycleObservable = lifecycleObservable;
    }


    @Override
    public final void onPageStarted() {
        WebPageLifecycleObservable observable = this.lifecycleObservable;
        // Plugin observers run before the adapter's own observer. The adapter observer is resolved
        // anew through currentWebPageObserver, so an adapter set after construction still receives
        // events.
        for(WebPageLifeCycleObserver observer : observable.observers){
            observer.onPageStarted(observable.webPageContext);
        }
        if(observable.currentWebPageObserver() != null){
            observable.currentWebPageObserver().onPageStarted(observable.webPageContext);
        }
    }

    @Override
    public final void onPageError(int failCode, String reason) {
        WebPageLifecycleObservable observable = this.lifecycleObservable;
        for(WebPageLifeCycleObserver observer : observable.observers){
            // failCode and reason pass through unchanged to every observer, plugin and adapter
            // alike.
            observer.onPageError(observable.webPageContext, failCode, reason);
        }
        if(observable.currentWebPageObserver() != null){
            observable.currentWebPageObserver().onPageError(observable.webPageContext, failCode, reason);
        }
    }

    @Override
    public final void onPageFinished(int state, String url) {
        lifecycleObservable.notifyPageFinished(state, url);
    }

    @Override
    public final void onBundleLoadFinished() {
        WebPageLifecycleObservable observable = this.lifecycleObservable;
        for(WebPageLifeCycleObserver observer : observable.observers){
            observer.onBundleLoadFinished(observable.webPageContext);
        }
        if(observable.currentWebPageObserver() != null){
            observable.currentWebPageObserver().onBundleLoadFinished(observable.webPageContext);
        }
    }
}
