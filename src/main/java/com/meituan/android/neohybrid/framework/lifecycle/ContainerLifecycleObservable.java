/*
 * Gathers container lifecycle observers from plugins, skipping null plugins and absent observers.
 * It separately resolves the observer of whichever adapter the container currently holds.
 */
package com.meituan.android.neohybrid.framework.lifecycle;

import androidx.annotation.Nullable;

import com.meituan.android.neohybrid.protocol.container.ContainerAdapter;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;

import java.util.ArrayList;
import java.util.List;

public class ContainerLifecycleObservable {

    public final ContainerContext containerContext;
    public final ArrayList<ContainerLifeCycleObserver> observers;

    /**
     * Capacity equals the plugin count, an upper bound since skipped plugins add nothing; list
     * order matches plugin order.
     */
    public ContainerLifecycleObservable(ContainerContext containerContext, List<NeoPlugin> neoPlugins){
        this.containerContext = containerContext;
        this.observers = new ArrayList<>(neoPlugins.size());
        for(NeoPlugin neoPlugin: neoPlugins){
            if(neoPlugin != null){
                ContainerLifeCycleObserver containerLifeCycleObserver = neoPlugin.getContainerLifeCycleObserver();
                if(containerLifeCycleObserver != null){
                    this.observers.add(containerLifeCycleObserver);
                }
            }
        }
    }

    @Nullable
    public final ContainerLifeCycleObserver currentContainerObserver(){
        // Returns null when the container adapter holds no Adapter; otherwise it returns that
        // Adapter's observer, which may itself be null. The lookup repeats on every call.
        ContainerAdapter.Adapter containerAdapter = this.containerContext.getContainerAdapter().get();
        if(containerAdapter == null){
            return null;
        }
        return containerAdapter.getContainerLifeCycleObserver();
    }
}
