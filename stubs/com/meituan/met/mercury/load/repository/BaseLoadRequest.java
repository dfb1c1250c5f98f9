// Stand-in for the dynamic delivery SDK's base load request (who asks, how, and for what).
package com.meituan.met.mercury.load.repository;

import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.core.DDDEventListener;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.MultiLoadCallback;

import java.util.List;

public abstract class BaseLoadRequest {
    public final String srcUniqueKey;
    public DDLoadStrategy loadStrategy;
    public DDLoadParams params;
    public MultiLoadCallback callback;
    public DDDEventListener listener;

    public BaseLoadRequest(String srcUniqueKey) {
        this.srcUniqueKey = srcUniqueKey;
    }

    public BaseLoadRequest(String srcUniqueKey, DDLoadStrategy loadStrategy, DDLoadParams params, MultiLoadCallback callback, DDDEventListener listener) {
        this.srcUniqueKey = srcUniqueKey;
        this.loadStrategy = loadStrategy;
        this.params = params;
        this.callback = callback;
        this.listener = listener;
    }

    public abstract List<ResourceNameVersion> getRequestedResourceNameVersion();

    public DDLoadParams getParams() {
        return params;
    }

    public DDDEventListener getEventListener() {
        return listener;
    }

    /** The business the request loads for (its unique source key). */
    public String getBusiness() {
        return srcUniqueKey;
    }

    public DDLoadStrategy getLoadStrategy() {
        return loadStrategy;
    }

    public DDLoadParams.SrcUrgency getSrcUrgency() {
        return params != null && params.srcUrgency != null ? params.srcUrgency : DDLoadParams.SrcUrgency.NORMAL;
    }
}
