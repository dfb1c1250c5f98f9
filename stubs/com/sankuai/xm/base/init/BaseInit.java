// Stands in for the IM SDK's module initialiser: init runs once per process.
package com.sankuai.xm.base.init;

import com.sankuai.xm.base.EnvContext;

public abstract class BaseInit {
    private boolean initialized;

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
