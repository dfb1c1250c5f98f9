// Stand-in for MRN's instance pool: keeps the instances of open pages; no JS engine is pre-started (engines are not rebuilt).
package com.meituan.android.mrn.engine;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Comparator;
import java.util.PriorityQueue;

public final class MRNInstanceManager {
    private static final MRNInstanceManager INSTANCE = new MRNInstanceManager();

    private final PriorityQueue<MRNInstance> instances =
            new PriorityQueue<>(8, Comparator.comparing((MRNInstance i) -> String.valueOf(i.bundleName)));

    public static MRNInstanceManager getInstance() {
        return INSTANCE;
    }

    public PriorityQueue<MRNInstance> getInstances() {
        return instances;
    }

    /** No engine to warm up: the JS engines are not part of this build. */
    public void preInitEngine(MRNInstance.EngineType type) {
    }

    /** Sends a device event to the instance's JS side; an instance with no running context gets nothing. */
    public static void emitEvent(MRNInstance instance, String eventName, WritableMap params) {
        ReactContext context = instance != null ? instance.reactContext : null;
        if (context != null && context.hasActiveCatalystInstance()) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }
}
