// Stands in for the MTC container's bridge event: name, callback id, payload and outcome, carried as JSON.
package com.meituan.android.mtc.api.framework;

import com.google.gson.Gson;

public class MTCEvent<T> {
    public String event;
    public int callbackId;
    public T payload;
    public boolean success;

    public MTCEvent(String event, int callbackId, T payload, boolean success) {
        this.event = event;
        this.callbackId = callbackId;
        this.payload = payload;
        this.success = success;
    }

    /** Synchronous bridge calls are named with a "Sync" suffix (fs_readFileSync). */
    public static boolean isSyncEvent(String eventName) {
        return eventName != null && eventName.endsWith("Sync");
    }

    public String toJson(Gson gson) {
        return (gson == null ? new Gson() : gson).toJson(this);
    }
}
