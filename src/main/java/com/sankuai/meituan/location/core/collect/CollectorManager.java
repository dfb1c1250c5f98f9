/*
 * Forwards collection calls to a single pluggable collect module that ServiceLoader finds under
 * the key "locate.collect", so callers never have to check whether a module exists. The module is
 * looked up once, in the private constructor of the lazily created singleton. When none is found,
 * every call does nothing and getCurrentCollectVersion returns an empty string.
 */
package com.sankuai.meituan.location.core.collect;

import android.content.Context;
import android.location.Location;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class CollectorManager implements ICollectModule {

    /**
     * The first loaded implementation, or null when the loader returned null or an empty list; it
     * is never reassigned after construction.
     */
    private ICollectModule iCollectModule;

    private static CollectorManager instance = null;

    private CollectorManager() {
        List<ICollectModule> loadImpl = ServiceLoader.getServiceInstances(ICollectModule.class, "locate.collect", null);
        if (loadImpl != null && !loadImpl.isEmpty()) {
            iCollectModule = loadImpl.get(0);
        }
    }

    public synchronized static CollectorManager getInstance() {
        if (instance == null) {
            instance = new CollectorManager();
        }
        return instance;
    }

    @Override
    public String getCurrentCollectVersion() {
        if (iCollectModule != null) {
            return iCollectModule.getCurrentCollectVersion();
        }
        return "";
    }

    @Override
    public void onLocationChanged(final Location location) {
        if (iCollectModule != null) {
            iCollectModule.onLocationChanged(location);
        }
    }

    @Override
    public void startReportNew(final Context context) {
        if (iCollectModule != null) {
            iCollectModule.startReportNew(context);
        }
    }

    @Override
    public void stopCollector() {
        if (iCollectModule != null) {
            iCollectModule.stopCollector();
        }
    }

    @Override
    public void updateHornConfig(String config) {
        if (iCollectModule != null) {
            iCollectModule.updateHornConfig(config);
        }
    }
}
