// Stands in for the DDD resource SDK's loader of one business (resources come from the maker's delivery server): nothing is delivered, so every load fails.
package com.meituan.met.mercury.load.core;

import java.util.Set;

public class DDLoader {
    public final String business;
    public boolean testEnv;

    public DDLoader(String business) {
        this.business = business;
    }

    public void loadResources(MultiLoadCallback callback) {
        if (callback != null) {
            callback.onFail(new DDLoaderException(business, "no resource delivery"));
        }
    }

    public void e(Set<String> names, DDLoadStrategy strategy, Object extra, LoadCallback callback) {
        if (callback != null) {
            callback.onFail(new DDLoaderException(String.valueOf(names), "no resource delivery"));
        }
    }
}
