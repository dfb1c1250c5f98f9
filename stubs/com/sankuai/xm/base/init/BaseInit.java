// Stands in for the IM SDK's module initialiser: init runs once per process.
package com.sankuai.xm.base.init;

import com.sankuai.xm.base.EnvContext;

import java.util.List;

public abstract class BaseInit {
    private boolean initialized;

    public BaseInit() {
    }

    public BaseInit(int type, BaseInit parent) {
    }

    public List<BaseInit> getDependencies() {
        return null;
    }

    public void prepare() {
    }

    public final synchronized int init(EnvContext context) {
        if (initialized) {
            return 0;
        }
        int code = onInit(context);
        initialized = code == 0;
        return code;
    }

    public boolean isInitialized() {
        return initialized;
    }

    protected abstract int onInit(EnvContext context);
}
