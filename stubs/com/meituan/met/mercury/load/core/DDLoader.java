// Stands in for the DDD resource SDK's per-business loader. Its resources come from the maker's resource
// server, which is not reachable here: every load reports failure to its callback.
package com.meituan.met.mercury.load.core;

import java.util.Set;

public class DDLoader {
    public final String business;
    public volatile boolean testEnv;

    public DDLoader(String business) {
        this.business = business;
    }

    private DDLoaderException unavailable(String resource) {
        return new DDLoaderException(-1, "resource server unavailable for " + business, resource);
    }

    /** Lists the business's remote resources. */
    public void loadResources(MultiLoadCallback callback) {
        if (callback != null) callback.onFail(unavailable(""));
    }

    /** Loads the named resources with the given strategy, reporting each to the callback. */
    public void e(Set<String> names, DDLoadStrategy strategy, Object params, LoadCallback callback) {
        if (callback == null || names == null) return;
        for (String name : names) callback.onFail(unavailable(name));
    }
}
