/*
 * Shared holder of fragment bookkeeping: a static holder creates one instance that is reached
 * through getInstance, exposing concurrent lists and maps plus a lock object that callers can
 * synchronise on.
 */
package com.meituan.metrics.sampler;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentMangerModel {

    public CopyOnWriteArrayList fragmentList;
    public ConcurrentHashMap fragmentMap;
    public ConcurrentHashMap activityFragmentMap = new ConcurrentHashMap<>();
    public final Object lock = new Object();
    public final CopyOnWriteArrayList fragmentCallbacks = new CopyOnWriteArrayList<>();

    public FragmentMangerModel() {
        fragmentList = new CopyOnWriteArrayList<>();
        fragmentMap = new ConcurrentHashMap<>();

    }

    /**
     * The instance is built when the holder class is first initialised, which the JVM does once
     * and thread-safely.
     */
    public static FragmentMangerModel getInstance() {
        return FragmentEventModelHolder.instance;
    }

    public static class FragmentEventModelHolder {
        public static final FragmentMangerModel instance = new FragmentMangerModel();
    }

}
