// Stands in for NeoHybrid's bridge plugin: bridges register lifecycle observers here and hear the page's lifecycle.
package com.meituan.android.neohybrid.neo.bridge;

import com.meituan.android.neohybrid.neo.NeoPlugin;

import java.util.ArrayList;

public class NeoBridgePlugin extends NeoPlugin {
    public ArrayList<LifecycleObserver> lifecycleObservers = new ArrayList<>();

    public interface LifecycleObserver {
        void onLifecycleChanged(String event);
    }

    @Override
    public String getPluginName() {
        return "neo_bridge_plugin";
    }

    private void notifyObservers(String event) {
        for (LifecycleObserver observer : new ArrayList<>(lifecycleObservers)) {
            observer.onLifecycleChanged(event);
        }
    }

    @Override
    public void onResume() {
        notifyObservers("onResume");
    }

    @Override
    public void onPause() {
        notifyObservers("onPause");
    }

    @Override
    public void onStop() {
        notifyObservers("onStop");
    }

    @Override
    public void onDestroy() {
        notifyObservers("onDestroy");
        lifecycleObservers.clear();
    }
}
