package com.sankuai.meituan.serviceloader;

import java.util.Objects;

class ServiceLoader$2$1 implements Runnable {
    public ServiceLoader$2 loadTask;

    @Override
    public final void run() {
        // requireNonNull throws NullPointerException when loadTask has not been assigned.
        Objects.requireNonNull(this.loadTask);
        throw null;
    }
}
