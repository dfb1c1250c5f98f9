// Stands in for the DDD resource SDK's loader of one business; its resource server is the maker's, so network loads fail and no preset resources are listed.
package com.meituan.met.mercury.load.core;

import com.meituan.met.mercury.load.bean.ResourceNameVersion;

import java.util.ArrayList;
import java.util.List;

public class DDLoader {
    public final String business;
    public boolean devEnvironment;

    public DDLoader(String business) {
        this.business = business;
    }

    private Exception unavailable(String what) {
        return new Exception("resource server not available: " + business + " " + what);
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
}
