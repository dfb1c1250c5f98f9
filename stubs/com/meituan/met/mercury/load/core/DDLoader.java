// Stand-in for the dynamic delivery SDK's loader of one business (its resource server is the maker's): loads end failed, nothing is delivered.
package com.meituan.met.mercury.load.core;

import java.util.Set;

public class DDLoader {
    public final String business;

    public DDLoader(String business) {
        this.business = business;
    }

    public void loadResources(Set<String> names, DDLoadStrategy strategy, DDLoadParams params, LoadCallback callback) {
        if (callback == null) {
            return;
        }
        for (String name : names) {
            callback.onFail(new DDLoaderException(business + "/" + name + ": no delivery server"));
        }
    }
}
