/*
 * Static helpers that write timing for a request into the shared InnerStatus entry found by its
 * requestId. A request with an empty id is ignored.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.InnerStatusHelper;
import com.dianping.nvnetwork.TNRequest;
import com.dianping.nvtunnelkit.utils.StringUtils;

public class TunnelInnerStatusHelper {
    /**
     * Stage 0 marks the request start, and stage 5 stores the current nanoTime as waitNanos and
     * derives readNanos from it. Other stage values leave the status unchanged.
     */
    public static void recordStage(TNRequest request, byte stage) {
        String commandId = request.requestId;
        if (StringUtils.isEmpty(commandId))
            return;

        InnerStatusHelper.InnerStatus status = InnerStatusHelper.getStatus(commandId);

        switch (stage) {
            case 0:
                status.markRequestStart();
                break;

            case 5:
                status.waitNanos = System.nanoTime();
                // Example: 3 000 000 ns after requestStartNanos gives 3 000, from which the
                // getElapsedSeconds() value is then subtracted.
                status.readNanos = (status.waitNanos - status.requestStartNanos) / 1000L - status.getElapsedSeconds();
                break;

            case 4:
                System.nanoTime();
                break;
        }
    }

    /**
     * Type 0 adds a sample of interval and byte count, type 1 stores the interval as responseNanos
     * and type 3 as bodyNanos. Any other type is ignored.
     */
    public static void recordTiming(TNRequest request, long interval, int totalBytes, byte type) {
        String commandId = request.requestId;
        if (StringUtils.isEmpty(commandId))
            return;

        InnerStatusHelper.InnerStatus status = InnerStatusHelper.getStatus(commandId);

        switch (type) {
            case 0:
                status.recordSample(interval, totalBytes);
                break;

            case 1:
                status.responseNanos = interval;
                break;

            case 3:
                status.bodyNanos = interval;
                break;
        }
    }
}
