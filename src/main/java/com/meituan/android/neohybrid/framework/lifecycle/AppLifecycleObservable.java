/*
 * Collects the app lifecycle observers supplied by plugins and broadcasts the ready signal to each
 * of them with the shared AppContext.
 */
package com.meituan.android.neohybrid.framework.lifecycle;

import com.meituan.android.neohybrid.protocol.context.AppContext;
import com.meituan.android.neohybrid.protocol.lifecycle.AppLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;

import java.util.ArrayList;
import java.util.List;

public class AppLifecycleObservable {

    public final AppContext appContext;

    public final ArrayList<AppLifeCycleObserver> observers;

    /**
     * Observer order follows plugin order. Null plugins and plugins returning no observer are
     * skipped: plugins [A, null, B without observer] give one observer, A's. The list itself must
     * be non-null, since size() is called on it.
     */
    public AppLifecycleObservable(AppContext appContext, List<NeoPlugin> neoPlugins){
        this.appContext = appContext;
        this.observers = new ArrayList<>(neoPlugins.size());
        for(NeoPlugin neoPlugin: neoPlugins){
            if(neoPlugin != null){
                AppLifeCycleObserver appLifeCycleObserver = neoPlugin.getAppLifeCycleObserver();
                if(appLifeCycleObserver != null){
                    this.observers.add(appLifeCycleObserver);
                }
            }
        }
    }

    public final void notifyNeoReady(){
        for(AppLifeCycleObserver observer : this.observers){
            observer.onNeoReady(this.appContext);
        }
    }


}
