// Stand-in for the Metrics SDK's laggy-event listener.
package com.meituan.metrics.laggy;

import java.util.List;

public interface LaggyCallback {
    void onLaggyEvent(long cost, String uuid, String targetId, List<ThreadStackEntity> stackEntities);
}
