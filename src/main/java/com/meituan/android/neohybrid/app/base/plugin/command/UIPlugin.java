/*
 * Hooks only container view creation: once onCreateView delivers the content view, it calls
 * notifyConfigChanged on the container view. It supplies no app observer and no web page observer.
 */
package com.meituan.android.neohybrid.app.base.plugin.command;

import android.view.View;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.lifecycle.AppLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifeCycleObserverAdapter;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;

public class UIPlugin implements NeoPlugin {

    @Override
    public final ContainerLifeCycleObserver getContainerLifeCycleObserver() {
        return new ContainerLifeCycleObserverAdapter() {
            @Override
            public void onCreateView(ContainerContext containerContext, View contentView) {
                // contentView itself is not used; the notification is tied only to the moment the
                // view is created.
                containerContext.getContainerView().notifyConfigChanged();
            }
        };
    }

    @Override
    public final AppLifeCycleObserver getAppLifeCycleObserver() {
        // Null means there is no observer of this kind; the web page getter below does the same.
        return null;
    }

    @Override
    public final WebPageLifeCycleObserver getWebPageLifeCycleObserver() {
        return null;
    }
}
