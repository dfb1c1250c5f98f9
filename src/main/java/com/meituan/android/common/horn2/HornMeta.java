/*
 * Per-key bookkeeping that HornManager keeps in metaMap: the bound controller, poll interval, last
 * request time and the once-made sampling choice. Mutable fields use the meta's monitor; sampled
 * is volatile for double-checked setup.
 */
package com.meituan.android.common.horn2;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

/* Accessing methods must mark synchronized on the object to protect data */
class HornMeta {
    public final String key;
    @GuardedBy("this")
    public HornConfigController controller;
    @GuardedBy("this")
    public long intervalMinutes;
    @GuardedBy("this")
    public long lastRequestTime;
    public volatile Boolean sampled;

    public HornMeta(String key) {
        this.key = key;
    }

    /**
     * Lock order is meta, then controller; the old controller is detached, with the new one passed
     * in, before the swap.
     */
    public final synchronized void setController(@NonNull HornConfigController controller) {
        HornConfigController previous = this.controller;
        if (previous != null) {
            previous.detach(controller);
        }
        this.controller = controller;
        synchronized (controller) {
            controller.attached = true;
        }
    }
}
