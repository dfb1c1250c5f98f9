// Stands in for NeoHybrid's parameter tunnel: the values a hybrid page may read, kept per container
// (its own and its business parameters, keyed by the container's NeoCompat) and for all containers
// (global parameters).
package com.meituan.android.neohybrid.neo.tunnel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class TunnelParamManager {
    private static final TunnelParamManager INSTANCE = new TunnelParamManager();

    private final Map<String, Object> globalParams = new HashMap<>();
    private final Map<Object, Map<String, Object>> params = new WeakHashMap<>();
    private final Map<Object, Map<String, Object>> businessParams = new WeakHashMap<>();

    public static TunnelParamManager getInstance() {
        return INSTANCE;
    }

    private static Map<String, Object> of(Map<Object, Map<String, Object>> table, Object neo) {
        Map<String, Object> map = table.get(neo);
        if (map == null) {
            map = new HashMap<>();
            table.put(neo, map);
        }
        return map;
    }

    public synchronized void putParam(String key, Object value) {
        globalParams.put(key, value);
    }

    public synchronized void putGlobalParams(Map<String, ?> map) {
        if (map != null) {
            globalParams.putAll(map);
        }
    }

    public synchronized Map<String, Object> getGlobalParams() {
        return new HashMap<>(globalParams);
    }

    public synchronized void putParam(Object neo, String key, Object value) {
        if (neo != null) {
            of(params, neo).put(key, value);
        }
    }

    public synchronized void putParams(Object neo, Map<String, ?> map) {
        if (neo != null && map != null) {
            of(params, neo).putAll(map);
        }
    }

    public synchronized void putBusinessParam(Object neo, String key, Object value) {
        if (neo != null) {
            of(businessParams, neo).put(key, value);
        }
    }

    public synchronized void putBusinessParams(Object neo, Map<String, ?> map) {
        if (neo != null && map != null) {
            of(businessParams, neo).putAll(map);
        }
    }

    public synchronized Map<String, Object> getBusinessParams(Object neo) {
        Map<String, Object> map = businessParams.get(neo);
        return map == null ? new HashMap<>() : new HashMap<>(map);
    }

    /** Values of the JSON bundle are parsed as JSON; those of the string bundle are kept as text. */
    public synchronized void putBundleParams(Object neo, Bundle jsonData, Bundle stringData) {
        if (neo == null) {
            return;
        }
        if (jsonData != null) {
            for (String key : jsonData.keySet()) {
                String json = jsonData.getString(key);
                if (json != null) {
                    try {
                        of(params, neo).put(key, JsonParser.parseString(json));
                    } catch (RuntimeException e) {
                        of(params, neo).put(key, json);
                    }
                }
            }
        }
        if (stringData != null) {
            for (String key : stringData.keySet()) {
                of(params, neo).put(key, stringData.getString(key));
            }
        }
    }

    /** The query parameters of the intent's URI. */
    public synchronized void putIntentParams(Object neo, Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (neo == null || uri == null || uri.isOpaque()) {
            return;
        }
        for (String key : uri.getQueryParameterNames()) {
            of(params, neo).put(key, uri.getQueryParameter(key));
        }
    }

    /** The container's own value, else its business value, else the global one; null when none holds it. */
    public synchronized Object getParam(Object neo, String key) {
        Map<String, Object> own = params.get(neo);
        if (own != null && own.containsKey(key)) {
            return own.get(key);
        }
        Map<String, Object> business = businessParams.get(neo);
        if (business != null && business.containsKey(key)) {
            return business.get(key);
        }
        return globalParams.get(key);
    }
}
