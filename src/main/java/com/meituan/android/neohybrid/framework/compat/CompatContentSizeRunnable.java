/*
 * Carries a content view size captured at construction and, when run, reports it to the web page
 * lifecycle observers of the container's compat, so the notification can be queued and delivered
 * later.
 */
package com.meituan.android.neohybrid.framework.compat;

import com.meituan.android.neohybrid.framework.lifecycle.WebPageLifecycleObservable;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserver;

import java.util.ArrayList;

public final class CompatContentSizeRunnable implements Runnable {
    public final CompatContainerView compat;
    public final int width;
    public final int height;

    public CompatContentSizeRunnable(CompatContainerView compat, int width, int height) {
        this.compat = compat;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        CompatContainerView listener = this.compat;
        int width = this.width;
        int height = this.height;
        WebPageLifecycleObservable observable = listener.compat.webPageLifecycle;

        // Every registered observer gets the size first, then the current web page observer if one
        // is set. Both receive the observable's shared web page context.
        for (WebPageLifeCycleObserver observer : (ArrayList<WebPageLifeCycleObserver>) observable.observers) {
            observer.onContentViewSizeChange(observable.webPageContext, width, height);
        }

        if (observable.currentWebPageObserver() != null) {
            observable.currentWebPageObserver().onContentViewSizeChange(observable.webPageContext, width, height);
        }

    }
}
