// Stand-in for Titans' offline web package center (web container engine; packages come from the maker's server): records the bundles asked for, fetches nothing.
package com.dianping.titans.offline;

import com.dianping.titans.offline.entity.OfflineHornConfig;
import com.dianping.titans.offline.entity.OfflineRuleItem;


import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OfflineCenter {
    private static final OfflineCenter INSTANCE = new OfflineCenter();
    /** Bundle names asked for, in order. */
    public final List<String> requested = new CopyOnWriteArrayList<>();

    public static OfflineCenter getInstance() {
        return INSTANCE;
    }

    public void downLoadBundle(List<OfflineHornConfig> configs) {
        for (OfflineHornConfig config : configs) {
            requested.add(config.getBundleName());
        }
    }

    /** An offline pull asked for by name: recorded like the bundles, nothing is fetched. */
    public void pullOffline(String value) {
        requested.add(value);
    }

    /** The preset (bundled) package resource for a key: no packages are bundled here. */
    public OfflineRuleItem getPresetResource(String key) {
        return null;
    }
}
