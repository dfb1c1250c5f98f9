/*
 * Process-wide registry of network strategies, with the page Uri carrier passed to their
 * featureTypeChange.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.net.Uri;

import java.util.concurrent.CopyOnWriteArraySet;

public class NetStrategyManager {

    /**
     * Adding an equal strategy twice has no effect, and iterators see a snapshot.
     */
    public CopyOnWriteArraySet<NetStrategyInterface> strategies = new CopyOnWriteArraySet<>();
    public static volatile NetStrategyManager instance;


    public static class NetStrategyConfig {
        public Uri uri;

        public NetStrategyConfig(Uri uri) {
            this.uri = uri;
        }
    }

    /**
     * Synchronized lazy creation yields a single instance even on first concurrent calls.
     */
    public static synchronized NetStrategyManager getInstance() {
        if (instance == null) {
            instance = new NetStrategyManager();
        }
        return instance;
    }

    public final void addStrategy(NetStrategyInterface nsi) {
        strategies.add(nsi);
    }
}
