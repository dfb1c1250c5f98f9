// Stands in for the DDD resource SDK's loader of one business; its resource server is the maker's, so network loads fail and no preset resources are listed.
package com.meituan.met.mercury.load.core;

import com.meituan.met.mercury.load.bean.ResourceNameVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DDLoader {
    public final String business;
    public boolean devEnvironment;
    public volatile boolean testEnv;

    /** The business's resource cache, made on first use (a ResourceCache). */
    public volatile Object resourceCache;

    public DDLoader(String business) {
        this.business = business;
    }

    private DDLoaderException unavailable(String what) {
        return new DDLoaderException("resource server not available: " + business + " " + what);
    }

    public void loadResource(String name, DDLoadStrategy strategy, DDLoadParams params, LoadCallback callback) {
        if (callback != null) {
            callback.onFail(unavailable(name));
        }
    }

    public void f(String name, String version, DDLoadParams params, LoadCallback callback) {
        if (callback != null) {
            callback.onFail(unavailable(name + "@" + version));
        }
    }

    public void d(List<ResourceNameVersion> resources, DDLoadParams params, LoadCallback callback) {
        if (callback != null) {
            callback.onFail(unavailable(String.valueOf(resources)));
        }
    }

    public void h(MultiLoadCallback callback) {
        if (callback != null) {
            callback.onSuccess(new ArrayList<>());
        }
    }

    /** Lists the business's remote resources. */
    public void loadResources(MultiLoadCallback callback) {
        if (callback != null) callback.onFail(unavailable(""));
    }

    /** Loads the named resources with the given strategy, reporting each to the callback. */
    public void e(Set<String> names, DDLoadStrategy strategy, Object params, LoadCallback callback) {
        loadResources(names, strategy, params instanceof DDLoadParams ? (DDLoadParams) params : null, callback);
    }

    public void loadResources(Set<String> names, DDLoadStrategy strategy, DDLoadParams params, LoadCallback callback) {
        if (callback == null || names == null) {
            return;
        }
        for (String name : names) {
            callback.onFail(unavailable(name));
        }
    }
}
