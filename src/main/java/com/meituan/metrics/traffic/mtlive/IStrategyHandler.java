/*
 * Contract for one link in a chain of live-stream reporting strategies: handle a request or pass
 * it to the next.
 */
package com.meituan.metrics.traffic.mtlive;

import androidx.annotation.NonNull;

public interface IStrategyHandler extends IReporter {
    boolean handleRequest(@NonNull LiveStrategyRequest request);

    void setNextStrategyHandler(@NonNull IStrategyHandler nextHandler);
}
