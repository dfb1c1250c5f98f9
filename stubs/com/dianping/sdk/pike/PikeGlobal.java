// Stand-in for Pike's global long connection: the Pike server is the maker's, so the tunnel never opens and listeners are told it is closed.
package com.dianping.sdk.pike;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PikeGlobal {
    public interface UnionidCallback {
        String unionid();
    }

    public static volatile Context context;
    public static volatile int appId;
    public static volatile UnionidCallback unionidCallback;
    static final Map<String, List<TunnelStateListener>> listeners = new ConcurrentHashMap<>();

    private PikeGlobal() {
    }

    public static void init(Context ctx, int id, UnionidCallback callback) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = id;
        unionidCallback = callback;
    }

    public static void e(Context ctx, int id, UnionidCallback callback) {
        init(ctx, id, callback);
    }

    /** Adds a listener for the business id's tunnel. */
    public static void a(String bizId, TunnelStateListener listener) {
        listeners.computeIfAbsent(bizId, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public static void j(String bizId, TunnelStateListener listener) {
        List<TunnelStateListener> list = listeners.get(bizId);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Whether the business id's tunnel is ready: never, with no Pike server. */
    public static boolean f(String bizId) {
        return false;
    }

    /** Tries to open the tunnel; it cannot open here, so every listener hears that it is closed. */
    public static void b() {
        for (List<TunnelStateListener> list : listeners.values()) {
            for (TunnelStateListener l : list) {
                l.onTunnelClosed();
            }
        }
    }
}
