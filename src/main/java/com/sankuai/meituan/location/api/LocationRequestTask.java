/*
 * Defers a location request so it can run later on another thread. It captures the manager,
 * request, listener, looper and an opcode, and run() replays them through MTLocationManager's
 * static invoke methods.
 */
package com.sankuai.meituan.location.api;

import android.os.Looper;

import com.sankuai.meituan.location.core.interfaces.IMTLocationManager;

public final class LocationRequestTask implements Runnable {
    public final int opcode;
    public final IMTLocationManager manager;
    public final MTLocationRequest request;
    public final MTLocationListener listener;
    public final Looper looper;

    public LocationRequestTask(IMTLocationManager managerref, MTLocationRequest request, MTLocationListener locationListener, Looper looper, int i) {
        this.opcode = i;
        this.manager = managerref;
        this.request = request;
        this.listener = locationListener;
        this.looper = looper;
    }

    @Override
    public final void run() {
        // Opcode 0 starts continuous updates. Every other value, such as the 1 that
        // requestSingleMTLocationUpdate passes, asks for a single update.
        switch (opcode) {
            case 0:
                MTLocationManager.invokeRequestUpdates(manager, request, listener, looper);
                return;
            default:
                MTLocationManager.invokeSingleUpdate(manager, request, listener, looper);
        }

    }
}
