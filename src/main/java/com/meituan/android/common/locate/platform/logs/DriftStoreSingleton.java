/*
 * Exposes one shared DriftStoreSingleton, created when getInstance first touches the Holder class.
 */
package com.meituan.android.common.locate.platform.logs;

public class DriftStoreSingleton extends BaseWrapper {

    public static final class Holder {
        public static final DriftStoreSingleton INSTANCE = new DriftStoreSingleton();
    }

    public static DriftStoreSingleton getInstance() {
        return Holder.INSTANCE;
    }

}
