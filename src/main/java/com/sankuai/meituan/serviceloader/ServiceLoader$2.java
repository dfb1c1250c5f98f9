package com.sankuai.meituan.serviceloader;

final class ServiceLoader$2 implements Runnable {
    @Override
    public final void run() {
        // A null interface makes getServiceInstances return an empty list before any registry
        // lookup.
        ServiceLoader.getServiceInstances(null, null, (Object[])null);
        throw null;
    }
}
