/*
 * Lifecycle contract for a live tunnel service: start, stop and destroy are annotated for worker
 * threads, and destroyed state and config can be queried.
 */
package com.dianping.sdk.pike.service.live;

import androidx.annotation.WorkerThread;

public interface IPikeLiveTunnelService {

    @WorkerThread
    void startService();

    @WorkerThread
    void stopService();

    @WorkerThread
    void destroy();

    boolean isDestroyed();

    PikeLiveTunnelConfig getTunnelConfig();
}
