// Stands in for Cronet's native log listener.
package org.chromium.meituan.net;

import java.util.concurrent.Executor;

public abstract class m {
    private final Executor executor;

    public m(Executor executor) {
        this.executor = executor;
    }

    public Executor getExecutor() {
        return executor;
    }

    public abstract void onLog(String log, int logLevel);
}
