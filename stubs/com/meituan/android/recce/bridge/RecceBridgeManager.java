// Stands in for Recce's bridge manager of a page: custom APIs by name, registered directly or created lazily from the process-wide class map.
package com.meituan.android.recce.bridge;

import android.app.Activity;

import com.meituan.android.recce.context.RecceContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RecceBridgeManager {
    public static final ConcurrentHashMap<String, Class<? extends RecceCustomApi>> lazyInterfaceMap =
            new ConcurrentHashMap<>();

    public final WeakReference<RecceContext> contextRef;
    private final Map<String, RecceCustomApi> customApis = new HashMap<>();

    public RecceBridgeManager(RecceContext context) {
        this.contextRef = new WeakReference<>(context);
    }

    public synchronized void registerCustomApi(String name, RecceCustomApi api) {
        if (name == null || api == null) {
            return;
        }
        bind(api);
        customApis.put(name, api);
    }

    public synchronized RecceCustomApi getCustomApi(String name) {
        RecceCustomApi api = customApis.get(name);
        if (api == null) {
            Class<? extends RecceCustomApi> type = name == null ? null : lazyInterfaceMap.get(name);
            if (type != null) {
                try {
                    api = type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    return null;
                }
                bind(api);
                customApis.put(name, api);
            }
        }
        return api;
    }

    private void bind(RecceCustomApi api) {
        RecceContext context = contextRef.get();
        api.contextRef = new WeakReference<>(context);
        Activity activity = context == null ? null : context.getCurrentActivity();
        api.activityRef = new WeakReference<>(activity);
        api.bridgeManagerRef = new WeakReference<>(this);
    }
}
