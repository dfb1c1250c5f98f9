// Stands in for NeoHybrid's NSF (native-side prefetch) handler: the prefetch server is the maker's, so only preset or saved results succeed.
package com.meituan.android.neohybrid.neo.nsf;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.neohybrid.core.NeoCompat;
import com.meituan.android.neohybrid.core.NeoCompatDelegate;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class NSFHandler {
    private static final Map<NeoCompat, NSFHandler> HANDLERS = new WeakHashMap<>();
    public final NeoCompat compat;
    public final Map<String, JSONObject> results = new HashMap<>();

    private NSFHandler(NeoCompat compat) {
        this.compat = compat;
    }

    public static synchronized NSFHandler getInstance(NeoCompat compat) {
        NSFHandler handler = HANDLERS.get(compat);
        if (handler == null) {
            handler = new NSFHandler(compat);
            HANDLERS.put(compat, handler);
        }
        return handler;
    }

    public static synchronized JSONObject getResult(NeoCompat compat, String mode) {
        NSFHandler handler = HANDLERS.get(compat);
        return handler == null ? null : handler.results.get(mode);
    }

    public void request(String mode, Map<String, Object> params, NeoCompatDelegate delegate, JSONObject preset, boolean flag) {
        if (preset != null) {
            succeed(mode, preset);
        } else {
            final String api = mode;
            compat.isDispatchInterceptedByParent(compat.neoContainer, target -> target.onNSFRequestFail(api, -1, "NSF server unavailable"));
        }
    }

    public void loadFromCache(String mode, NeoCompatDelegate delegate, CIPStorageCenter storage, String key) {
        JSONObject saved = storage == null ? null : storage.getObject(key, new NeoCompatDelegate.NsfResultSerializer());
        if (saved != null) {
            succeed(mode, saved);
        } else {
            request(mode, null, delegate, null, false);
        }
    }

    private void succeed(final String mode, final JSONObject result) {
        synchronized (NSFHandler.class) {
            results.put(mode, result);
        }
        compat.isDispatchInterceptedByParent(compat.neoContainer, target -> target.onNSFRequestSucc(mode, result));
    }
}
